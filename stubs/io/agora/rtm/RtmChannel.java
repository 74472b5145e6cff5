// Stand-in for Agora RTM's io.agora.rtm.RtmChannel. The client never logs in here (see
// RtmClient), so every channel operation reports onFailure (user not logged in), asynchronously
// on the main thread; nothing is sent and no member or message ever arrives.
package io.agora.rtm;

import java.util.List;

public class RtmChannel {

    private final String id;

    RtmChannel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        RtmCallbacks.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN, "Not logged in to RTM");
    }

    public void leave(ResultCallback<Void> callback) {
        RtmCallbacks.fail(callback, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_USER_NOT_LOGGED_IN, "Not logged in to RTM");
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmCallbacks.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN, "Not logged in to RTM");
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        RtmCallbacks.fail(callback, RtmStatusCode.GetMembersError.GET_MEMBERS_ERR_USER_NOT_LOGGED_IN, "Not logged in to RTM");
    }

    public void release() {
    }
}
