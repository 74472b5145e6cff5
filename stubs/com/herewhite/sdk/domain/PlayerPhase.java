// Stand-in for the whiteboard SDK's com.herewhite.sdk.domain.PlayerPhase (replay player state).
package com.herewhite.sdk.domain;

public enum PlayerPhase {
    waitingFirstFrame,
    playing,
    pause,
    stopped,
    ended,
    buffering
}
