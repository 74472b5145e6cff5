/*
 * Adapts a ReplayManager to the Timeline interface: playback calls are forwarded directly, and the
 * player's phase is collapsed into an integer state.
 */
package com.norsaro.beauty.customView.agoraWidget.player;

import com.norsaro.beauty.live.timeline.Timeline;
import com.norsaro.beauty.live.whiteboard.manager.ReplayManager;

public class WhiteboardPlayer implements Timeline {

    private ReplayManager mPlayer;

    WhiteboardPlayer(ReplayManager player){
        mPlayer = player;
    }

    @Override
    public void start() {
        mPlayer.play();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void seekTo(long tMs) {
        // The millisecond value is passed unchanged as the replay's schedule time.
        mPlayer.seekToScheduleTime(tMs);
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public int getState() {
        // Several phases share a code: waitingFirstFrame and buffering both give 1, stopped and
        // ended both give 4, and any unlisted phase gives 0.
        switch (mPlayer.getPlayerPhase()) {
            case waitingFirstFrame:
            case buffering:
                return 1;
            case playing:
                return 2;
            case pause:
                return 3;
            case stopped:
            case ended:
                return 4;
            default:
                return 0;
        }
    }
}
