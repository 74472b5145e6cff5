// Stand-in for DKPlayer's com.dueeeke.videoplayer.util.L (debug logging).
package com.dueeeke.videoplayer.util;

import android.util.Log;

public final class L {

    private static final String TAG = "DKPlayer";

    private L() {
    }

    /**
     * Logs every call here, where DKPlayer's L logs only when logging has been enabled.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
