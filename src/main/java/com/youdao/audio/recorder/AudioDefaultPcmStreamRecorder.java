/*
 * Records PCM audio through an AudioCaptor and passes each captured 16-bit frame to the base
 * recorder and an optional frame listener, dropping frames that a silence detector flags. Every
 * captor call is posted to workHandler, so init, start, stop and release run one after another on
 * that handler's thread in the order they were called. start sets mFrameCaptureStart and stop
 * clears it on that thread, and onAudioFrameCaptured reads it to ignore frames that arrive after a
 * stop. Once release is called, start, stop and release return at once.
 */
package com.youdao.audio.recorder;

import android.util.Log;
import android.util.Pair;

import com.youdao.api.audio.AudioTask;
import com.youdao.api.audio.IAudioer;
import com.youdao.api.audio.OnAudioFrameRecordListener;
import com.youdao.api.audio.OnAudioRecordListener;
import com.youdao.audio.common.AudioChunkWrapper16bit;
import com.youdao.audio.common.SimpleSilenceDetector;
import com.youdao.audio.recorder.core.AudioCaptor;

import java.io.File;

public class AudioDefaultPcmStreamRecorder extends AudioRecorder implements AudioCaptor.OnAudioFrameCapturedListener {
    private static final String TAG = "PcmStreamRecorder";

    private OnAudioFrameRecordListener mListener;
    private final AudioRecordConfig mConfig;

    private volatile boolean mFrameCaptureStart; //停止录音后，仍然会收到onAudioFrameCaptured，需要根据此标志进行过滤
    private AudioCaptor mAudioCaptor;

    private SilenceDetectorConfig mSilenceDetectorConfig;
    private SimpleSilenceDetector mSimpleSilenceDetector;
    private SilenceDetectorConfig.OnSilenceListener mSilenceListener;

    public AudioDefaultPcmStreamRecorder(AudioRecordConfig config, OnAudioFrameRecordListener listener,
            SilenceDetectorConfig silenceDetectorConfig) {
        mConfig = initConfig(config);
        mListener = listener;
        initSilenceConfig(silenceDetectorConfig);
        init();
    }

    /**
     * With a null config no detector or listener is set, and onAudioFrameCaptured skips the
     * silence check.
     */
    private void initSilenceConfig(SilenceDetectorConfig silenceDetectorConfig) {
        mSilenceDetectorConfig = silenceDetectorConfig;
        if (mSilenceDetectorConfig != null) {
            mSimpleSilenceDetector = new SimpleSilenceDetector(mSilenceDetectorConfig.getSilenceTimeThreshold(),
                    mSilenceDetectorConfig.getSilenceMode());
            mSilenceListener = mSilenceDetectorConfig.getListener();
        }
    }

    private AudioRecordConfig initConfig(AudioRecordConfig config) {
        return config == null ? AudioRecordConfig.DEFAULT : config;
    }

    public AudioDefaultPcmStreamRecorder(AudioRecordConfig config, File streamMgr, long silenceMILS,
            OnAudioRecordListener l) {
        mConfig = initConfig(config);
        setOnAudioRecordListener(l);
        // Silence detection is enabled only when silenceMILS exceeds NO_SILENCE_CONFIG; detected
        // silence is forwarded to this recorder's own onSilence.
        if (silenceMILS > SilenceDetectorConfig.NO_SILENCE_CONFIG) {
            initSilenceConfig(new SilenceDetectorConfig(silenceMILS, new SilenceDetectorConfig.OnSilenceListener() {
                @Override
                public void onSilence(long silenceMILS) {
                    AudioDefaultPcmStreamRecorder.this.onSilence(silenceMILS);
                }
            }));
        }
        init();
    }

    @Override
    protected void init() {
        // The captor is created on the handler thread, and a failed initCapture is reported as
        // onError(null, 5) rather than thrown.
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                mAudioCaptor = new AudioCaptor(workHandler);
                mAudioCaptor.setOnAudioFrameCapturedListener(AudioDefaultPcmStreamRecorder.this);
                boolean initResult = mAudioCaptor.initCapture(mConfig);
                if (initResult) {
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
                // Set before startCapture so frames delivered as soon as capture starts are not
                // filtered out; onStart runs only when the captor reports success.
                mFrameCaptureStart = true;
                Pair<Boolean, AudioTask> startResult = mAudioCaptor.startCapture();
                if (startResult.first) {
                    onStart(startResult.second);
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
                // Cleared before stopCapture so frames still arriving are ignored; when
                // stopCapture returns false, onStop(null) is reported here.
                mFrameCaptureStart = false;
                Pair<Boolean, AudioTask> stopResult = mAudioCaptor.stopCapture(false);
                if (!stopResult.first) {
                    onStop(null);
                }
                Log.d(TAG, "stop -- " + System.currentTimeMillis());
            }
        });
    }

    @Override
    public void stop(final IAudioer.OnStopListener l) {
        if (isReleased) {
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                mFrameCaptureStart = false;
                Log.d(TAG, "stop -- " + System.currentTimeMillis());
                // Same order as stop(), but the listener is handed to the captor, and to onStop
                // when stopCapture returns false.
                Pair<Boolean, AudioTask> stopResult = mAudioCaptor.stopCapture(l);
                if (!stopResult.first) {
                    onStop(null, l);
                }
            }
        });
    }

    @Override
    public boolean isStarted() {
        // mAudioCaptor is null until the posted init has run, so this returns false until then.
        return !isReleased && mAudioCaptor != null && mAudioCaptor.isCaptureStarted();
    }

    @Override
    public void release() {
        if (isReleased) return;
        // Set on the calling thread so later calls return at once; the posted work releases the
        // captor, quits the handler's looper so no further posted work runs, then calls onRelease.
        isReleased = true;
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafe() {
                mAudioCaptor.releaseCapture();
                workHandler.getLooper().quit();
                onRelease();
            }
        });
    }

    @Override
    public void onAudioFrameCaptured(AudioTask task, byte[] data, int readSize) {
        Log.d(TAG, "onAudioFrameCaptured -- " + System.currentTimeMillis());
        // Only frames that arrive while capture is marked started and with 16 bits per sample are
        // wrapped and passed on.
        if (mFrameCaptureStart && mConfig.bitsPerSample() == 16) {
            AudioChunkWrapper16bit.Bytes audioChunk = new AudioChunkWrapper16bit.Bytes(data);
            audioChunk.setReadResult(readSize);

            //check silence
            if (mSimpleSilenceDetector != null) {
                // With both a detector and a listener, a result above -3 drops the frame: a result
                // of 0 or more is first reported to onSilence, -2 and -1 are dropped without a
                // callback, and -3 or less lets the frame pass on.
                long silenceMsecs = mSimpleSilenceDetector.checkSilence(audioChunk);
                mSimpleSilenceDetector.audioChunkStart();
                if (silenceMsecs > -3 && mSilenceListener != null) {
                    if (silenceMsecs > -1) {
                        mSilenceListener.onSilence(silenceMsecs);
                    }
                    // audioChunkEnd runs here for dropped frames and at the end for all others, so
                    // it is called once per callback whenever a detector exists.
                    mSimpleSilenceDetector.audioChunkEnd();
                    return;
                }
            }

            // The base recorder's onAudioFrameRecorded runs before the optional frame listener.
            onAudioFrameRecorded(task, audioChunk);
            if (mListener != null) {
                mListener.onAudioFrameRecorded(task, audioChunk);
            }
        }
        if (mSimpleSilenceDetector != null) {
            mSimpleSilenceDetector.audioChunkEnd();
        }
    }

    @Override
    public void onAudioFrameCaptureError(int errorCode) {
        //ignore
    }

    @Override
    public void onAudioFrameCaptureStopped() {
        //ignore
    }
}
