// Stand-in for Agora RTM's io.agora.rtm.RtmChannelAttribute.
package io.agora.rtm;

public class RtmChannelAttribute {

    /**
     * Nothing in this stub sets these fields, so getKey and getValue always give null, unlike the
     * real class, which has setKey and setValue.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
