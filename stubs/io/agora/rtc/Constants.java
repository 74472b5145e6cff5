// Stand-in for Agora RTC's io.agora.rtc.Constants: the codes this stand-in reports.
package io.agora.rtc;

public class Constants {

    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
}
