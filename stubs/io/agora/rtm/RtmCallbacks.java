// Part of the Agora RTM stand-in (no such class in the real SDK): posts the stand-in's results
// to the main thread, as the other service stand-ins here do.
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

final class RtmCallbacks {

    private RtmCallbacks() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void fail(final ResultCallback<T> callback, final int code, final String description) {
        if (callback == null) {
            return;
        }
        final ErrorInfo error = new ErrorInfo(code, description);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
