// Stand-in for the whiteboard SDK's com.herewhite.sdk.PlayerListener.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.PlayerPhase;
import com.herewhite.sdk.domain.SDKError;

public interface PlayerListener {

    void onPhaseChanged(PlayerPhase phase);

    void onLoadFirstFrame();

    void onStoppedWithError(SDKError error);

    void onScheduleTimeChanged(long time);
}
