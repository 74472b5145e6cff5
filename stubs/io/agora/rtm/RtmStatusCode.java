// Stand-in for Agora RTM's io.agora.rtm.RtmStatusCode: the codes this stand-in reports.
package io.agora.rtm;

/**
 * Each nested class holds one constant; Agora RTM's real classes define many more codes.
 */
public class RtmStatusCode {

    public static class ConnectionState {
        public static final int CONNECTION_STATE_DISCONNECTED = 1;
    }

    public static class ConnectionChangeReason {
        public static final int CONNECTION_CHANGE_REASON_LOGIN_TIMEOUT = 4;
    }

    public static class LoginError {
        public static final int LOGIN_ERR_TIMEOUT = 9;
    }

    public static class LogoutError {
        public static final int LOGOUT_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static class JoinChannelError {
        public static final int JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static class LeaveChannelError {
        public static final int LEAVE_CHANNEL_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static class ChannelMessageError {
        public static final int CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static class PeerMessageError {
        public static final int PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN = 102;
    }

    public static class GetMembersError {
        public static final int GET_MEMBERS_ERR_USER_NOT_LOGGED_IN = 102;
    }
}
