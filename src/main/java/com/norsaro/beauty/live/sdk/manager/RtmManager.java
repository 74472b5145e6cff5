/*
 * Wraps one Agora RtmClient and at most one RtmChannel behind a lazily created singleton. init
 * creates the client with a private client listener; login or loginAndJoin then signs in, and
 * joinChannel swaps in a new channel bound to a private channel listener. Both private listeners
 * copy every SDK event to each registered RtmEventListener, so a screen sees peer and channel
 * events through one object. release tears down the channel, then the session, then the client,
 * and clears the listeners.
 */
package com.norsaro.beauty.live.sdk.manager;

import android.content.Context;
import android.util.Log;

import com.norsaro.beauty.live.sdk.listener.RtmEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

/**
 * One RtmClient and the one channel of the live room. Client and channel callbacks go to every
 * registered RtmEventListener. init must run before the other calls.
 */
public class RtmManager {

    private static final String TAG = "RtmManager";

    private static RtmManager instance;

    private RtmClient rtmClient;
    /**
     * Set by joinChannel and cleared by leaveChannel; sendMessage needs it.
     */
    private RtmChannel rtmChannel;
    private final List<RtmEventListener> listeners = new CopyOnWriteArrayList<>();

    private RtmManager() {
    }

    public static synchronized RtmManager instance() {
        if (instance == null) {
            instance = new RtmManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        // Ignored while a client exists; a failed create is only logged and leaves rtmClient null,
        // which login reports to its callback.
        if (rtmClient != null) {
            return;
        }
        try {
            // The application context keeps the client from holding an activity.
            rtmClient = RtmClient.createInstance(context.getApplicationContext(), appId, clientListener);
        } catch (Exception e) {
            Log.e(TAG, "RtmClient create failed", e);
        }
    }

    public void registerListener(RtmEventListener listener) {
        // The same listener is added once, however often it registers.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(RtmEventListener listener) {
        listeners.remove(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (rtmClient == null) {
            // init failed; 101 is the SDK's LOGIN_ERR_NOT_INITIALIZED
            callback.onFailure(new ErrorInfo(101, "RtmClient create failed"));
            return;
        }
        // Success or failure arrives later through callback from the SDK.
        rtmClient.login(token, userId, callback);
    }

    /**
     * Leaves any earlier channel first.
     */
    /**
     * Logs in, then joins the channel; the callback hears the join's success or the first failure.
     */
    public void loginAndJoin(String token, String userId, String channelId, ResultCallback<Void> callback) {
        // Steps run in order: the join starts only from the login success callback, and a login
        // failure goes straight to the caller without any join.
        login(token, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // The caller's callback is handed on, so the join's own result is what it hears.
                joinChannel(channelId, callback);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                callback.onFailure(errorInfo);
            }
        });
    }

    public void joinChannel(String channelId, ResultCallback<Void> callback) {
        // Leaving first keeps a single channel: a second call releases the earlier one before the
        // new one is made.
        leaveChannel();
        // Needs a client from init; channel events go through channelListener.
        rtmChannel = rtmClient.createChannel(channelId, channelListener);
        // rtmChannel is set before the join completes, so sendMessage does not wait for the join
        // result.
        rtmChannel.join(callback);
    }

    /**
     * Sends text to the joined channel; a failure is only logged.
     */
    public void sendMessage(String text) {
        if (rtmChannel == null) {
            Log.w(TAG, "sendMessage: no channel joined");
            return;
        }
        // The text goes out as is; a PeerRtmMsg's toString gives the JSON that PeerRtmMsg.fromText
        // reads back.
        RtmMessage message = rtmClient.createMessage(text);
        rtmChannel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e(TAG, "sendMessage failed: " + errorInfo);
            }
        });
    }

    public void leaveChannel() {
        if (rtmChannel != null) {
            // Leave is sent without a callback and the channel is released straight after; nulling
            // the field makes later sends stop at the check in sendMessage.
            rtmChannel.leave(null);
            rtmChannel.release();
            rtmChannel = null;
        }
    }

    /**
     * Leaves the channel, logs out and drops the client; the next init creates a new one.
     */
    public void release() {
        leaveChannel();
        if (rtmClient != null) {
            // Logout is likewise sent without waiting for a result before the client is released.
            rtmClient.logout(null);
            rtmClient.release();
            rtmClient = null;
        }
        // Listeners go too, so screens must register again after the next init.
        listeners.clear();
    }

    /**
     * Field initializers run in the constructor, so both listeners exist before init and
     * joinChannel pass them to the SDK.
     */
    private final RtmClientListener clientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(int state, int reason) {
            Log.d(TAG, "onConnectionStateChanged: state " + state + " reason " + reason);
            // Iterating over a copy lets a listener unregister itself while being called.
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            // Peer messages arrive here with the sender's user ID, separate from channel messages
            // below.
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(message, peerId);
            }
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onImageMessageReceivedFromPeer(rtmImageMessage, peerId);
            }
        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String peerId) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onFileMessageReceivedFromPeer(rtmFileMessage, peerId);
            }
        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress progress, long requestId) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMediaUploadingProgress(progress, requestId);
            }
        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress progress, long requestId) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMediaDownloadingProgress(progress, requestId);
            }
        }

        @Override
        public void onTokenExpired() {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onTokenExpired();
            }
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onPeersOnlineStatusChanged(peersStatus);
            }
        }
    };

    /**
     * Shared by each channel that joinChannel creates.
     */
    private final RtmChannelListener channelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int memberCount) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMemberCountUpdated(memberCount);
            }
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onAttributesUpdated(attributeList);
            }
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            // Channel messages go to the overload that takes a member, so listeners tell them from
            // peer messages by which method runs.
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(message, fromMember);
            }
        }

        @Override
        public void onImageMessageReceived(RtmImageMessage rtmImageMessage, RtmChannelMember rtmChannelMember) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onImageMessageReceived(rtmImageMessage, rtmChannelMember);
            }
        }

        @Override
        public void onFileMessageReceived(RtmFileMessage rtmFileMessage, RtmChannelMember rtmChannelMember) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onFileMessageReceived(rtmFileMessage, rtmChannelMember);
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMemberJoined(member);
            }
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            for (RtmEventListener listener : new ArrayList<>(listeners)) {
                listener.onMemberLeft(member);
            }
        }
    };
}
