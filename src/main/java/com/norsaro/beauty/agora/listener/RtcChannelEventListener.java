/*
 * Adds nothing to RtcEventListener; constructing one only runs the parent constructor.
 */
package com.norsaro.beauty.agora.listener;

import com.norsaro.beauty.live.sdk.listener.RtcEventListener;

public class RtcChannelEventListener extends RtcEventListener {

    public RtcChannelEventListener() {
        super();
    }
}
