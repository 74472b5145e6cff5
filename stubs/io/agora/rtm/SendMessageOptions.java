// Stand-in for Agora RTM's io.agora.rtm.SendMessageOptions.
package io.agora.rtm;

public class SendMessageOptions {

    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
