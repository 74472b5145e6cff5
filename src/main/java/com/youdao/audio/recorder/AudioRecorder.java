/*
 * Serves as the recorder base class that holds one OnAudioRecordListener and turns lifecycle
 * events into calls on it. Ready, start, silence, stop, release and error callbacks are posted to
 * the UI thread through AudioExecutor. Frame data, by contrast, is delivered directly on the
 * calling thread. handleMessage turns message code 1 into a stop callback and code 2 into an error
 * callback, and subclasses call the protected on* methods as their state changes.
 */
package com.youdao.audio.recorder;

import android.os.Message;

import com.youdao.api.audio.AudioTask;
import com.youdao.api.audio.IAudioer;
import com.youdao.api.audio.OnAudioRecordListener;
import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.util.LogUtils;

public abstract class AudioRecorder extends IAudioer {
    private static final String TAG = "AudioRecorder";

    /**
     * May be null; each callback checks it first and otherwise does nothing.
     */
    private OnAudioRecordListener onAudioRecordListener;

    protected void setOnAudioRecordListener(OnAudioRecordListener listener) {
        onAudioRecordListener = listener;
    }

    /**
     * 生命周期-音频帧录制完成回调
     *
     * @param audioChunk
     */
    protected void onAudioFrameRecorded(final AudioTask task, final AudioChunkWrapper audioChunk) {
        // Frames go to the listener synchronously on the caller's thread, without the UI-thread
        // hop the other callbacks use.
        if (onAudioRecordListener == null) {
            return;
        }
        onAudioRecordListener.onAudioFrameRecorded(task, audioChunk);
    }

    /**
     * Subclasses set this from the caller's thread in release, and it is volatile so work on other
     * threads sees the change.
     */
    protected volatile boolean isReleased = false;

    /**
     * 生命周期-录音初始化完成
     */
    protected void onInit() {
        // Copying the listener into a final local means the posted runnable uses the listener that
        // was set when the event happened, even if it is replaced later.
        final OnAudioRecordListener listener = onAudioRecordListener;
        if (listener == null) {
            return;
        }
        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onReady();
            }
        });
    }

    /**
     * 生命周期-开始一个录音任务回调
     *
     * @param task
     */
    protected void onStart(final AudioTask task) {
        final OnAudioRecordListener listener = onAudioRecordListener;
        if (listener == null) {
            return;
        }
        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(task);
            }
        });
    }

    /**
     * 生命周期-录音静音检测回调
     *
     * @param silenceTime 静默持续时间
     */
    protected void onSilence(final long silenceTime) {
        final OnAudioRecordListener listener = onAudioRecordListener;
        if (listener == null) {
            return;
        }
        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onSilence(silenceTime);
            }
        });
    }

    /**
     * 生命周期-停止录音回调
     *
     * @param task
     */
    protected void onStop(final AudioTask task) {
        final OnAudioRecordListener listener = onAudioRecordListener;
        if (listener == null) {
            return;
        }
        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onStop(task);
            }
        });

    }

    /**
     * 停止回调
     *
     * @param task
     * @param listener
     */
    protected void onStop(final AudioTask task, final OnStopListener listener) {
        // Only the given OnStopListener is called, and the record listener gets nothing. The null
        // check runs inside the runnable on the UI thread.
        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStop(task);
                }
            }
        });
    }

    /**
     * 生命周期-录音器销毁
     */
    protected void onRelease() {
        final OnAudioRecordListener listener = onAudioRecordListener;
        if (listener == null) {
            return;
        }
        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onRelease();
            }
        });
    }

    /**
     * 生命周期-录音错误回调
     */
    protected void onError(final Throwable err, final int errorCode) {
        // The throwable is logged only in debug mode; the listener receives only errorCode.
        if (err != null && isDebug()) {
            LogUtils.d(TAG, err.getMessage());
        }

        final OnAudioRecordListener listener = onAudioRecordListener;
        if (listener == null) {
            return;
        }

        AudioExecutor.executeInUIThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * 录音器是否已被释放
     *
     * @return
     */
    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 录音停止
                // Stop messages whose obj is not an AudioTask are ignored. When a task carries its
                // own OnStopListener, that listener takes the place of the record listener's
                // onStop.
                if (msg.obj instanceof AudioTask) {
                    AudioTask task = (AudioTask) msg.obj;
                    OnStopListener listener = task.getOnStopListener();
                    if (listener == null) {
                        onStop(task);
                    } else {
                        onStop(task, listener);
                    }
                }
                break;
            case 2: // 录音错误
                // arg1 carries the error code and obj an optional Throwable; any other obj is
                // passed on as null.
                onError(msg.obj instanceof Throwable ? (Throwable) msg.obj : null, msg.arg1);
                break;
        }
    }
}
