// Stand-in for Agora RTM's io.agora.rtm.RtmFileMessage. None is ever received here.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {

    RtmFileMessage() {
    }
}
