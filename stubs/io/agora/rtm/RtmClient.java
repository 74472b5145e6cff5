// Stand-in for Agora RTM's io.agora.rtm.RtmClient (the RTM SDK is not served by the registry here).
// No RTM service is reachable: login reports a timeout (the client listener sees the connection
// stay disconnected, the callback gets onFailure), asynchronously on the main thread. Channels and
// peer messages then fail as "not logged in".
package io.agora.rtm;

public class RtmClient {

    private final RtmClientListener listener;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(android.content.Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (listener != null) {
            RtmCallbacks.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                            RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT);
                }
            });
        }
        RtmCallbacks.fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_TIMEOUT, "No RTM service is reachable");
    }

    public void logout(ResultCallback<Void> callback) {
        RtmCallbacks.fail(callback, RtmStatusCode.LogoutError.LOGOUT_ERR_USER_NOT_LOGGED_IN, "Not logged in to RTM");
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(channelId);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmMessage createMessage(String text) {
        RtmMessage message = new RtmMessage();
        message.setText(text);
        return message;
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        RtmCallbacks.fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN, "Not logged in to RTM");
    }

    public void release() {
    }
}
