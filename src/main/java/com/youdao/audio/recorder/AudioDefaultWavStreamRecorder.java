/*
 * Records audio as a stream of WAV chunks. An AudioCaptor running on workHandler hands raw frames
 * to onAudioFrameCaptured, which forwards them to the base-class record listener and, if given,
 * the frame listener. In each start–stop session, the first chunk sent is the WAV header built
 * from mConfig, followed by 16-bit PCM frames. The public calls init, start, stop and release post
 * their work to workHandler, so captor calls run one after another on that thread. The two
 * volatile flags are set in start and cleared in stop, and the capture callback reads them to
 * decide what to send. An optional silence detector can drop silent frames and report how long the
 * silence lasted.
 */
package com.youdao.audio.recorder;

import android.util.Log;
import android.util.Pair;

import com.youdao.api.audio.AudioTask;
import com.youdao.api.audio.IAudioer;
import com.youdao.api.audio.OnAudioFrameRecordListener;
import com.youdao.api.audio.OnAudioRecordListener;
import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.common.AudioChunkWrapper16bit;
import com.youdao.audio.common.SimpleSilenceDetector;
import com.youdao.audio.recorder.core.AudioCaptor;
import com.youdao.audio.wav.WavStreamHeader;

import java.io.File;

/**
 * 默认Wav流媒体录音机....
 * 1.每次start-stop录制流程都是一个新的wav录音数据
 */
public class AudioDefaultWavStreamRecorder extends AudioRecorder implements AudioCaptor.OnAudioFrameCapturedListener {
    private static final String TAG = "WavStreamRecorder";

    /**
     * True from start until stop; PCM frames are forwarded only while it is set. It is volatile so
     * the capture callback sees the value last written by the posted start and stop runnables.
     */
    private volatile boolean mFrameCaptureStart;
    /**
     * Set on each start so that the next captured callback emits the WAV header instead of audio
     * data.
     */
    private volatile boolean mIsFirstFrameCaptured;
    /**
     * Never null, because initConfig replaces a null argument with AudioRecordConfig.DEFAULT.
     */
    private final AudioRecordConfig mConfig;

    /**
     * Stays null when no silence config was supplied, and each use checks for that.
     */
    private SimpleSilenceDetector mSimpleSilenceDetector;
    private SilenceDetectorConfig.OnSilenceListener mSilenceListener;

    /**
     * Only the first constructor sets this; the second leaves it null, so frames then reach only
     * the base-class listener.
     */
    private OnAudioFrameRecordListener mListener;
    private SilenceDetectorConfig mSilenceDetectorConfig;

    /**
     * 创建默认wav流媒体录音机
     *
     * @param config
     * @param listener
     */
    public AudioDefaultWavStreamRecorder(AudioRecordConfig config, OnAudioFrameRecordListener listener, SilenceDetectorConfig silenceDetectorConfig) {
        // The config and silence setup must be assigned before init() is called, because the
        // runnable that init posts reads mConfig and builds the header from it.
        mConfig = initConfig(config);

        mListener = listener;
        initSilenceConfig(silenceDetectorConfig);

        init();
    }


    private void initSilenceConfig(SilenceDetectorConfig silenceDetectorConfig) {
        this.mSilenceDetectorConfig = silenceDetectorConfig;
        // With a null config, both the detector and its listener stay null, so every frame passes
        // through without filtering.
        if (mSilenceDetectorConfig != null) {
            mSimpleSilenceDetector = new SimpleSilenceDetector(mSilenceDetectorConfig.getSilenceTimeThreshold(), mSilenceDetectorConfig.getSilenceMode());
            mSilenceListener = mSilenceDetectorConfig.getListener();
        }
    }

    private AudioRecordConfig initConfig(AudioRecordConfig config) {
        return config == null ? AudioRecordConfig.DEFAULT : config;
    }

    public AudioDefaultWavStreamRecorder(AudioRecordConfig config, File destFile, long silenceTimeThreshold, OnAudioRecordListener listener) {
        mConfig = initConfig(config);

        setOnAudioRecordListener(listener);

        // Silence detection is switched on only for thresholds above NO_SILENCE_CONFIG. Its
        // reports go through the base onSilence, which posts them to the UI thread.
        if (silenceTimeThreshold > SilenceDetectorConfig.NO_SILENCE_CONFIG) {
            initSilenceConfig(new SilenceDetectorConfig(silenceTimeThreshold, new SilenceDetectorConfig.OnSilenceListener() {
                @Override
                public void onSilence(long duration) {
                    AudioDefaultWavStreamRecorder.this.onSilence(duration);
                }
            }));
        }

        init();
    }

    private WavStreamHeader wavStreamHeader;
    private AudioCaptor mAudioCaptor;

    @Override
    public void onAudioFrameCaptured(AudioTask task, byte[] buffer, int readResult) {
        Log.d(TAG, "onAudioFrameCaptured -- " + System.currentTimeMillis());
        // The buffer from this first callback is not forwarded; the header chunk is sent in its
        // place, and the method returns before audioChunkEnd.
        if (mIsFirstFrameCaptured) {
            AudioChunkWrapper.Default wrappedChunk = new AudioChunkWrapper.Default(wavStreamHeader.toBytes());
            onAudioFrameRecorded(task, wrappedChunk);
            if (mListener != null) {
                mListener.onAudioFrameRecorded(task, wrappedChunk);
            }
            mIsFirstFrameCaptured = false;
            return;
        }

        // A config whose encodingFormat is 3 gives bitsPerSample 8, so no PCM frames pass this
        // check and a session outputs only the header.
        if (mFrameCaptureStart && mConfig.bitsPerSample() == 16) {
            final AudioChunkWrapper16bit.Bytes wrappedChunk = new AudioChunkWrapper16bit.Bytes(buffer);
            wrappedChunk.setReadResult(readResult);

            if (mSimpleSilenceDetector != null) {
                // When a listener is present, any result above -3 drops the frame, and only
                // results of 0 or more are reported. For example, -2 drops the frame silently, 500
                // drops it and reports 500, and -3 lets it through. Without a listener, every
                // frame is forwarded.
                long silenceTime = mSimpleSilenceDetector.checkSilence(wrappedChunk);
                // Each audioChunkStart is paired with an audioChunkEnd on both exit paths: the
                // early return below and the final check at the end of the method.
                mSimpleSilenceDetector.audioChunkStart();
                if (silenceTime > -3 && mSilenceListener != null) {

                    if (silenceTime > -1) {
                        mSilenceListener.onSilence(silenceTime);
                    }

                    mSimpleSilenceDetector.audioChunkEnd();
                    return; // 本音频块静音了，所以直接return;
                }
            }

            onAudioFrameRecorded(task, wrappedChunk);
            if (mListener != null) {
                mListener.onAudioFrameRecorded(task, wrappedChunk);
            }
        }

        // This sits outside the started check, so it also runs for frames that were not forwarded.
        if (mSimpleSilenceDetector != null) {
            mSimpleSilenceDetector.audioChunkEnd();
        }
    }

    @Override
    public void onAudioFrameCaptureStopped() {
        // do nothing
    }

    @Override
    public void onAudioFrameCaptureError(int errorCode) {
        // do nothing
    }

    @Override
    protected void init() {
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                // The captor, its listener and the header are all created on the work thread
                // before initCapture. A failed init reports error code 5 with no throwable.
                mAudioCaptor = new AudioCaptor(workHandler);
                mAudioCaptor.setOnAudioFrameCapturedListener(AudioDefaultWavStreamRecorder.this);
                wavStreamHeader = new WavStreamHeader(mConfig);
                if (mAudioCaptor.initCapture(mConfig)) {
                    onInit();
                } else {
                    onError(null, 5);
                }
            }
        });
    }

    @Override
    public void start() {
        if (isReleased) {
            return;
        }

        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                // Both flags are set before startCapture so that the very first captured frame
                // already sees them. onStart fires only when the captor reports success; a failure
                // sends nothing.
                mIsFirstFrameCaptured = true;
                mFrameCaptureStart = true;
                Pair<Boolean, AudioTask> startCapture = mAudioCaptor.startCapture();
                if (startCapture.first) {
                    onStart(startCapture.second);
                }
            }
        });
    }

    @Override
    public void stop() {
        if (isReleased) {
            return;
        }

        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                Pair<Boolean, AudioTask> stopCapture = mAudioCaptor.stopCapture(false);
                mIsFirstFrameCaptured = false;
                mFrameCaptureStart = false;
                // A null-task onStop is sent here only when the captor returns false.
                if (!stopCapture.first) {
                    onStop(null);
                }
                Log.d(TAG, "stop -- " + System.currentTimeMillis());
            }
        });
    }

    @Override
    public void stop(final OnStopListener listener) {
        if (isReleased) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                // This works like stop(), except that the caller's OnStopListener goes to the
                // captor and to the fallback onStop, not to the record listener.
                Pair<Boolean, AudioTask> stopCapture = mAudioCaptor.stopCapture(listener);
                mIsFirstFrameCaptured = false;
                mFrameCaptureStart = false;
                Log.d(TAG, "stop -- " + System.currentTimeMillis());
                if (!stopCapture.first) {
                    onStop(null, listener);
                }
            }
        });
    }

    @Override
    public boolean isStarted() {
        // Returns false after release, and also before the posted init has created mAudioCaptor.
        if (!isReleased) {
            if (mAudioCaptor != null) {
                return mAudioCaptor.isCaptureStarted();
            }
        }
        return false;
    }

    @Override
    public void release() {
        if (isReleased) {
            return;
        }
        // The flag is set at once on the caller's thread, so later start and stop calls return
        // before the posted cleanup has even run.
        isReleased = true;
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                mAudioCaptor.releaseCapture();
                workHandler.getLooper().quit();
                workHandler.removeCallbacks(null);
                // onRelease posts through AudioExecutor to the UI thread, so it still reaches the
                // listener after this looper has quit.
                onRelease();
            }
        });
    }
}
