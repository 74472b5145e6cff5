// Stand-in for the whiteboard SDK's com.herewhite.sdk.Player (board replay). WhiteSdk.createPlayer
// never succeeds here, so no Player is ever handed out; the members exist for code written
// against the SDK.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.PlayerPhase;

public class Player {

    Player() {
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void seekToScheduleTime(long time) {
    }

    public PlayerPhase getPlayerPhase() {
        return PlayerPhase.stopped;
    }
}
