/*
 * Abstract base for recorder and player objects: the constructor starts a HandlerThread and routes
 * its messages to the overridable handleMessage, so subclasses post work through workHandler.
 * Starting, stopping, releasing and state queries are left to subclasses, and OnStopListener
 * reports a stopped AudioTask.
 */
package com.youdao.api.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.youdao.audio.util.LogUtils;

/**
 * 录音/播放器基类：每个实例有自己的工作线程(workHandler)，消息交给 handleMessage 处理
 */
public abstract class IAudioer {

    protected final Handler workHandler;

    public IAudioer() {
        // getClass() yields the runtime subclass, so each instance's thread is named after that
        // subclass.
        HandlerThread workThread = new HandlerThread(getClass().getSimpleName());
        workThread.start();
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                IAudioer.this.handleMessage(msg);
            }
        };
    }

    protected abstract void init();

    public abstract void start();

    public abstract void stop();

    public abstract void stop(OnStopListener onStopListener);

    public abstract void release();

    public abstract boolean isReleased();

    public abstract boolean isStarted();

    /**
     * 工作线程上的消息，子类按需处理
     */
    public void handleMessage(Message msg) {
    }

    protected boolean isDebug() {
        return LogUtils.DEBUG;
    }

    /**
     * 某个任务停止时的回调
     */
    public interface OnStopListener {
        void onStop(AudioTask task);
    }
}
