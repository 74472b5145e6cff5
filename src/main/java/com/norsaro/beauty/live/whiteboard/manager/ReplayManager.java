/*
 * Wraps a whiteboard replay Player created asynchronously through WhiteSdk. Until createPlayer
 * succeeds the player field is null, so play, pause, seekToScheduleTime and stop do nothing and
 * getPlayerPhase reports waitingFirstFrame. The PlayerListener given to init gets the SDK's player
 * events and, if creation fails, onStoppedWithError.
 */
package com.norsaro.beauty.live.whiteboard.manager;

import android.util.Log;

import com.herewhite.sdk.Player;
import com.herewhite.sdk.PlayerListener;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.domain.PlayerConfiguration;
import com.herewhite.sdk.domain.PlayerPhase;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;

/**
 * Holds the whiteboard replay Player; until it is created the phase is waitingFirstFrame and the
 * controls do nothing.
 */
public class ReplayManager {

    private static final String TAG = "ReplayManager";

    private Player player;

    public void init(WhiteSdk whiteSdk, PlayerConfiguration configuration, PlayerListener listener) {
        whiteSdk.createPlayer(configuration, listener, new Promise<Player>() {
            @Override
            public void then(Player created) {
                // Controls called before this point were dropped, not queued.
                player = created;
            }

            @Override
            public void catchEx(SDKError error) {
                Log.e(TAG, "createPlayer failed: " + error.getMessage());
                // A creation failure reaches the same listener as playback errors.
                if (listener != null) {
                    listener.onStoppedWithError(error);
                }
            }
        });
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void seekToScheduleTime(long time) {
        if (player != null) {
            player.seekToScheduleTime(time);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public PlayerPhase getPlayerPhase() {
        return player != null ? player.getPlayerPhase() : PlayerPhase.waitingFirstFrame;
    }
}
