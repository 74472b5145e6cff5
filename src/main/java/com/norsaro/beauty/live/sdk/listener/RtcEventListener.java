package com.norsaro.beauty.live.sdk.listener;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * RTC engine callbacks that RtcManager passes on to each registered listener; all of them do
 * nothing unless overridden.
 */
public class RtcEventListener extends IRtcEngineEventHandler {

    public RtcEventListener() {
        super();
    }
}
