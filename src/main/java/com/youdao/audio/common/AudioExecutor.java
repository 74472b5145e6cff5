/*
 * Two shared static schedulers: UI work is posted to the main looper, and audio work runs on a
 * cached thread pool that reuses idle threads and adds new ones as needed, so audio tasks can run
 * in parallel with no set order.
 */
package com.youdao.audio.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * UI线程与音频线程的任务调度
 */
public class AudioExecutor {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService AUDIO_EXECUTOR = Executors.newCachedThreadPool();

    public static void executeInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void executeInAudioThread(Runnable runnable) {
        AUDIO_EXECUTOR.execute(runnable);
    }
}
