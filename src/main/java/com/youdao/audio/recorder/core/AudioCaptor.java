/*
 * Wraps an Android AudioRecord so that PCM bytes are read on a background audio thread and handed
 * to a listener, one buffer at a time. initCapture sizes the buffer and builds the recorder, and
 * it must succeed before startCapture is called. startCapture starts recording and submits a
 * capture runnable whose AudioTask is also kept in mAudioTask. Either stopCapture overload marks
 * that shared task finished and stops the recorder, which ends the read loop. After a normal stop
 * the loop reads one last buffer and posts the task to workHandler for saving.
 */
package com.youdao.audio.recorder.core;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.youdao.api.audio.AudioTask;
import com.youdao.api.audio.IAudioer;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.recorder.AudioRecordConfig;
import com.youdao.audio.util.AudioUtil;

public class AudioCaptor {

    private static final String TAG = "AudioCaptor";
    /**
     * Declared but not read anywhere in this class; the buffer size comes from mCaptureBufferSize
     * instead.
     */
    private static final int SAMPLES_PER_FRAME = 1024;

    private AudioRecord mAudioRecord;
    private int mMinBufferSize;          // 底层最小buffer
    private int mCaptureBufferSize = -1;     // 我们自定义的buffer  可以比最小底层buffer大，但不能比底层的最小buffer更小

    private OnAudioFrameCapturedListener mAudioFrameCapturedListener;

    /**
     * Both flags are volatile because the capture thread reads them in its loop condition while
     * other threads write them through start, stop and release.
     */
    private volatile boolean mIsCaptureStarted = false;
    private volatile boolean mIsReleased = false;

    /**  当线程中停止了，且录音数据采集完成后，需要利用该handler来发送信号保存文件 */
    private final Handler workHandler;
    private AudioTask mAudioTask;


    public AudioCaptor(Handler handler) {
        this.workHandler = handler;
    }

    public boolean isCaptureStarted() {
        return mIsCaptureStarted;
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        mAudioFrameCapturedListener = listener;
    }

    public int getCaptorMinBufferSize() {
        return mMinBufferSize;
    }

    public int getCaptorBufferSize() {
        return mCaptureBufferSize;
    }

    public boolean initCapture(AudioRecordConfig audioRecordConfig) {

        // 底层系统最小buffer
        mMinBufferSize = AudioUtil.getMinBufferSize(audioRecordConfig);
        // ERROR_BAD_VALUE and ERROR are treated as failures here; a failed AudioRecord is caught by the
        // state check below.
        if (mMinBufferSize == AudioRecord.ERROR_BAD_VALUE || mMinBufferSize == AudioRecord.ERROR) {
            Log.e(TAG, "Invalid parameter !");
            return false;
        }

        // 根据用户设置的buffer size 来创建自己最终的buffer
        // 因为读取是约等于回调， 实际上设置这buffer的作用是控制每次读取内存的最大大小，很合理
        int bufferSize = audioRecordConfig.getBufferSize();
        // Example: with a minimum of 3840 bytes, the default setting gives 7680; a request for
        // 2048 is raised to 3840, and a request for 8192 stays 8192.
        if (bufferSize == AudioRecordConfig.DEFAULT_BUFFER_SIZE) {
            mCaptureBufferSize = mMinBufferSize * 2;  // 默认设为2倍
        } else {
            mCaptureBufferSize = Math.max(bufferSize, mMinBufferSize);
        }
        mAudioRecord = new AudioRecord(audioRecordConfig.source(),
                                       audioRecordConfig.sampleRateInHz(),
                                       audioRecordConfig.channelConfig(),
                                       audioRecordConfig.encodingFormat(),
                                       mCaptureBufferSize);

        // The constructor does not throw on an unsupported source or format, so the state check is
        // the only point where that failure is detected.
        if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            Log.e(TAG, "AudioRecord initialize fail !");
            return false;
        }
        return true;
    }

    public Pair<Boolean, AudioTask> startCapture() {

        // A second start while capturing returns (false, null) and leaves the running task
        // untouched.
        if (mIsCaptureStarted) {
            Log.e(TAG, "Capture already started !");
            return new Pair<>(false, null);
        }

        mAudioRecord.startRecording();

        AudioCaptureRunnable audioCaptureRunnable = new AudioCaptureRunnable();
        // The runnable's task is published before the thread is submitted, so a stop call that
        // comes right after this method returns can already reach it.
        mAudioTask = audioCaptureRunnable.mAudioTask;
        AudioExecutor.executeInAudioThread(audioCaptureRunnable);

        mIsCaptureStarted = true;
        Log.d(TAG, "Start audio capture success !  thread_name = " + Thread.currentThread().getName());
        return new Pair<>(true, mAudioTask);
    }

    /**
     * Returns the task that was running so the caller can identify it. If the loop already
     * finished that task on an error, the recorder is not stopped here and only the started flag
     * is cleared.
     */
    public Pair<Boolean, AudioTask> stopCapture(boolean isRelease) {

        if (!mIsCaptureStarted) {
            return new Pair<>(false, null);
        }

        // Setting this to true also ends the read loop, independently of the task's finished flag.
        mIsReleased = isRelease;

        AudioTask audioTask = mAudioTask;
        if (audioTask != null && !audioTask.isFinished) {
            mAudioTask.isFinished = true;
            mAudioTask = null;

            Log.d("MainActivity", "isRelease");

            // stop() is only called while the recorder is actually recording, so a recorder that
            // is idle or was never started is not touched.
            if (mAudioRecord != null &&  mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }
        }

        mIsCaptureStarted = false;
        Log.d(TAG, "Stop audio capture success !  thread_name = " + Thread.currentThread().getName());
        return new Pair<>(true, audioTask);
    }

    public Pair<Boolean, AudioTask> stopCapture(IAudioer.OnStopListener listener) {

        if (!mIsCaptureStarted) {
            return new Pair<>(false, null);
        }

        AudioTask audioTask = mAudioTask;
        if (audioTask != null && !audioTask.isFinished) {
            // The listener is attached before isFinished is set, so the task object that the loop
            // later posts to workHandler already carries it.
            mAudioTask.setOnStopListener(listener);
            mAudioTask.isFinished = true;

            mAudioTask = null;

            Log.d("MainActivity", "stopCapture listener --");


            if (mAudioRecord != null &&  mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.stop();
            }
        }

        mIsCaptureStarted = false;
        Log.d(TAG, "Stop audio capture success !  thread_name = " + Thread.currentThread().getName());
        return new Pair<>(true, audioTask);
    }

    /**
     * Stops with the release flag first so the loop sees mIsReleased, then frees the native
     * recorder. Callbacks check the listener for null, so clearing it drops any later frames.
     */
    public void releaseCapture() {

        if (mIsCaptureStarted) {
            stopCapture(true);
        }
        if (mAudioRecord != null) {
            mAudioRecord.release();
        }
        mAudioFrameCapturedListener = null;
    }

    /**
     * Every callback is invoked from the audio thread that runs AudioCaptureRunnable, not from the
     * caller's thread.
     */
    public interface OnAudioFrameCapturedListener {

        void onAudioFrameCaptureError(int errorCode);
        void onAudioFrameCaptured(AudioTask audioTask, byte[] audioData, int length);
        void onAudioFrameCaptureStopped();
    }

    private class AudioCaptureRunnable implements Runnable {

        private int occupyPossible = 0;

        /**
         * Deliberately shadows the outer mAudioTask; each run gets its own task, identified by the
         * runnable's hash code.
         */
        private final AudioTask mAudioTask = new AudioTask(hashCode());

        public AudioCaptureRunnable() {

        }

        public AudioTask getAudioTask() {
            // Returns a clone, so changes made by the caller do not affect the isFinished flag
            // that the loop polls.
            return this.mAudioTask.clone();
        }

        @Override
        public void run() {

            // buffer大小  bufferLength == mCaptureBufferSize
            int bufferLength = getCaptorBufferSize();
            //自定义每次buffer
            byte[] buffer = new byte[bufferLength];
            // 出错结束时为true
            boolean isLoop = false;

            while (!mAudioTask.isFinished && !mIsReleased) {

                // Blocks until data arrives and returns a byte count, 0, or a negative AudioRecord
                // error code; the callback receives only ret valid bytes.
                int ret = mAudioRecord.read(buffer, 0, bufferLength);
                Log.d(TAG, "audioTask.isFinished = " + mAudioTask.isFinished + ",ret = "
                        + ret + ",occupyPossible = " + occupyPossible + ", buffer.length = "
                        + bufferLength + ",thread_name = " + Thread.currentThread().getName());
                // 异常值返回，  注意！！！ 这里与isFinished返回的变量无关， 只与数据返回有关
                if (ret > 0) {
                    // Any successful read resets the stall counter, so only consecutive empty
                    // reads count toward the error.
                    occupyPossible = 0;
                    if (mAudioFrameCapturedListener != null) {
                        mAudioFrameCapturedListener.onAudioFrameCaptured(mAudioTask, buffer, ret);
                    }
                    Log.d(TAG, "Audio captured: " + bufferLength + "," + buffer[0] + "," + buffer[bufferLength - 1] + "," + buffer[bufferLength / 2]);
                } else  {
                    if (ret == 0) {
                        // 长时间未接收到值
                        occupyPossible++;
                        // Example: ten zero-length reads in a row are tolerated, and the eleventh
                        // pushes the counter to 11, which reports error 8 and ends the task.
                        Log.d("MainActivity", "occupyPossible = " + occupyPossible);
                        // 连续超过10次未读到数据，按错误处理并结束
                        if (occupyPossible > 10) {
                            if (mAudioFrameCapturedListener != null) {
                                mAudioFrameCapturedListener.onAudioFrameCaptureError(8);
                            }
                            // Because isLoop is also set, the final read and the save message
                            // below are skipped for a stall.
                            mAudioTask.isFinished = true;

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            occupyPossible = 0;
                            isLoop = true;
                        }
                    } else {
                        // 异常数值
                        if (ret == AudioRecord.ERROR_INVALID_OPERATION) {
                            Log.e(TAG, "Error ERROR_INVALID_OPERATION");
                        } else if (ret == AudioRecord.ERROR_BAD_VALUE) {
                            Log.e(TAG, "Error ERROR_BAD_VALUE");
                        } else if (ret == AudioRecord.ERROR_DEAD_OBJECT) {
                            Log.e(TAG, "Error ERROR_DEAD_OBJECT");
                        } else if (ret == AudioRecord.ERROR) {
                            Log.e(TAG, "Error ERROR");
                        } else {
                            Log.e(TAG, "Error unknown");
                        }
                        if (mAudioFrameCapturedListener != null) {
                            // Every negative result maps to error 9 after logging; the specific
                            // code is only visible in the log.
                            mAudioFrameCapturedListener.onAudioFrameCaptureError(9);
                        }
                        mAudioTask.isFinished = true;
                        isLoop = true;
                    }
                }
            }

            // 正常停止时读取剩余数据并通知保存，失败时不通知
            if (!isLoop && mAudioTask.isFinished) {
                // After stop(), the recorder can still return audio that was captured before the
                // stop, so one more read flushes it instead of losing it.
                int ret = mAudioRecord.read(buffer, 0, bufferLength);
                Log.d(TAG, "ret = " + ret +",occupyPossible = " + occupyPossible + ", buffer.length = " + bufferLength + ",thread_name = " + Thread.currentThread().getName());

                if (ret > 0) {
                    if (mAudioFrameCapturedListener != null) {
                        // The final frame passes a clone of the task, whereas frames inside the
                        // loop pass the live instance.
                        mAudioFrameCapturedListener.onAudioFrameCaptured(mAudioTask.clone(), buffer, ret);
                    }
                    Log.d(TAG, "Audio captured: " + bufferLength + "," + buffer[0] + "," + buffer[bufferLength - 1] + "," + buffer[bufferLength / 2]);
                }

                // 通知workHandler保存
                Message.obtain(workHandler, 1, mAudioTask).sendToTarget();
            }
        }
    }

}
