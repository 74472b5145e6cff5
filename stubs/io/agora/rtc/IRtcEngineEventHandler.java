// Stand-in for Agora RTC's io.agora.rtc.IRtcEngineEventHandler (the real SDK's classes run on
// Android native code only). Every callback is empty; subclasses override what they need.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public static class RtcStats {
        public int totalDuration;
        public int users;
    }
}
