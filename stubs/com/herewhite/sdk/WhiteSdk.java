// Stand-in for the Netless/Herewhite whiteboard SDK's com.herewhite.sdk.WhiteSdk (JitPack only).
// No whiteboard service is reachable here: joinRoom and createPlayer report catchEx,
// asynchronously on the main thread, and the board view stays blank.
package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.herewhite.sdk.domain.PlayerConfiguration;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;

public class WhiteSdk {

    public WhiteSdk(WhiteboardView whiteboardView, Context context, WhiteSdkConfiguration configuration) {
    }

    public void joinRoom(RoomParams roomParams, RoomListener listener, Promise<Room> promise) {
        fail(promise, "No whiteboard service is reachable; cannot join room " + roomParams.getUuid());
    }

    public void createPlayer(PlayerConfiguration configuration, PlayerListener listener, Promise<Player> promise) {
        fail(promise, "No whiteboard service is reachable; cannot replay room " + configuration.getRoom());
    }

    private static <T> void fail(final Promise<T> promise, String message) {
        final SDKError error = new SDKError(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                promise.catchEx(error);
            }
        });
    }
}
