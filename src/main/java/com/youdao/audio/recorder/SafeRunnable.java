/*
 * Subclasses override runSafe(); run() is final, so every Throwable it raises, errors included, is
 * caught and sent to Log.e.
 */
package com.youdao.audio.recorder;

import android.util.Log;

/**
 * 工作线程任务：异常只记录，不让工作线程退出
 */
public abstract class SafeRunnable implements Runnable {

    private static final String TAG = "SafeRunnable";

    @Override
    public final void run() {
        try {
            runSafe();
        } catch (Throwable t) {
            Log.e(TAG, "task failed", t);
        }
    }

    public abstract void runSafe();
}
