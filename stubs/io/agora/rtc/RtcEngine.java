// Stand-in for Agora RTC's io.agora.rtc.RtcEngine (the real engine is Android native code only).
// There is no camera, microphone or RTC service here: joinChannel joins nothing and reports
// onError(ERR_JOIN_CHANNEL_REJECTED) to the handler, asynchronously on the main thread; renderer
// views stay blank.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {

    private final IRtcEngineEventHandler handler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public static void destroy() {
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final IRtcEngineEventHandler h = handler;
        if (h != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    h.onError(Constants.ERR_JOIN_CHANNEL_REJECTED);
                }
            });
        }
        return 0;
    }

    public int leaveChannel() {
        return 0;
    }
}
