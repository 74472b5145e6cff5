// Stand-in for Agora RTM's io.agora.rtm.RtmImageMessage. None is ever received here.
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {

    RtmImageMessage() {
    }
}
