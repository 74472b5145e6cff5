/*
 * Wraps a single Agora RtcEngine behind a lazily created singleton. init creates the engine once
 * with video enabled and a private event handler, and that handler copies five engine events out
 * to each registered RtcEventListener. release leaves the channel, destroys the engine and drops
 * every listener, after which init may build a fresh engine.
 */
package com.norsaro.beauty.live.sdk.manager;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.norsaro.beauty.live.sdk.listener.RtcEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * One RtcEngine for the app. The engine's callbacks go to every registered RtcEventListener.
 * init must run before the other calls.
 */
public class RtcManager {

    private static final String TAG = "RtcManager";

    private static RtcManager instance;

    private RtcEngine rtcEngine;
    private final List<RtcEventListener> listeners = new CopyOnWriteArrayList<>();

    private RtcManager() {
    }

    public static synchronized RtcManager instance() {
        if (instance == null) {
            instance = new RtcManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // A second init while an engine exists is ignored, even with a different appId.
        if (rtcEngine != null) {
            return;
        }
        // A failed create is only logged and rtcEngine stays null; of the later calls, only
        // leaveChannel and release check for that.
        try {
            // The application context keeps the engine from holding on to an activity.
            rtcEngine = RtcEngine.create(context.getApplicationContext(), appId, eventHandler);
            rtcEngine.enableVideo();
        } catch (Exception e) {
            Log.e(TAG, "RtcEngine create failed", e);
        }
    }

    public void registerListener(RtcEventListener listener) {
        // Registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(RtcEventListener listener) {
        listeners.remove(listener);
    }

    public void joinChannel(String token, String channelId, int uid) {
        // No optional info is sent; a uid of 0 lets the engine assign one.
        rtcEngine.joinChannel(token, channelId, null, uid);
    }

    public void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public SurfaceView createRendererView(Context context) {
        // Static, so it works before init.
        return RtcEngine.CreateRendererView(context);
    }

    public void setupLocalVideo(SurfaceView surfaceView, int renderMode) {
        // The local canvas takes uid 0, the local user.
        rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, renderMode, 0));
    }

    public void setupRemoteVideo(SurfaceView surfaceView, int renderMode, int uid) {
        rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, renderMode, uid));
    }

    public void startPreview() {
        rtcEngine.startPreview();
    }

    public void muteLocalVideoStream(boolean muted) {
        rtcEngine.muteLocalVideoStream(muted);
    }

    public void muteAllRemoteAudioStreams(boolean muted) {
        rtcEngine.muteAllRemoteAudioStreams(muted);
    }

    /**
     * Leaves the channel and drops the engine; the next init creates a new one.
     */
    public void release() {
        leaveChannel();
        RtcEngine.destroy();
        rtcEngine = null;
        // Listeners are dropped too, so screens must register again after the next init.
        listeners.clear();
    }

    /**
     * Field initializers run in the constructor, so this handler exists before init passes it to
     * create. Only the five events below reach listeners; other RtcEventListener overrides are
     * never called from here.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            Log.e(TAG, "onError: " + err);
            // Iterating over a copy lets a listener unregister itself during the callback.
            for (RtcEventListener listener : new ArrayList<>(listeners)) {
                listener.onError(err);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (RtcEventListener listener : new ArrayList<>(listeners)) {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            for (RtcEventListener listener : new ArrayList<>(listeners)) {
                listener.onLeaveChannel(stats);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (RtcEventListener listener : new ArrayList<>(listeners)) {
                listener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (RtcEventListener listener : new ArrayList<>(listeners)) {
                listener.onUserOffline(uid, reason);
            }
        }
    };
}
