/*
 * For each chunk, callers run audioChunkStart, then checkSilence, then audioChunkEnd. A loud chunk
 * moves the last-sound time to when that chunk started, and silence is measured from there.
 */
package com.youdao.audio.common;

import android.os.SystemClock;

import com.youdao.audio.recorder.SilenceDetectorConfig;

/**
 * 简单静音检测：振幅低于阈值的音频块视为静音，静音持续超过 silenceTimeThreshold 毫秒时报告
 * checkSilence 返回值：-3 有声音；-2 静音但未到阈值；-1 静音已报告过(仅报告一次模式)；>=0 静音持续毫秒数
 */
public class SimpleSilenceDetector {

    private static final int SILENCE_AMPLITUDE = 1000;

    private final long silenceTimeThreshold;
    private final int silenceMode;

    /**
     * Stays -1 until the first checkSilence, which starts the silence clock at that moment.
     */
    private long lastSoundTime = -1;
    private long chunkStartTime;
    private boolean currentChunkSound;
    private boolean reported;

    public SimpleSilenceDetector(long silenceTimeThreshold, int silenceMode) {
        this.silenceTimeThreshold = silenceTimeThreshold;
        this.silenceMode = silenceMode;
    }

    public long checkSilence(AudioChunkWrapper16bit audioChunk) {
        long now = SystemClock.elapsedRealtime();
        if (lastSoundTime < 0) {
            lastSoundTime = now;
        }
        // A peak above 1000 counts as sound and re-arms reporting.
        currentChunkSound = audioChunk.maxAmplitude() > SILENCE_AMPLITUDE;
        if (currentChunkSound) {
            reported = false;
            return -3;
        }
        long silenceTime = now - lastSoundTime;
        if (silenceTime < silenceTimeThreshold) {
            return -2;
        }
        // Once mode reports a silent stretch only the first time, while other modes return the
        // growing duration on each silent chunk. With threshold 2000 and 2500 ms of silence the
        // call returns 2500, then -1 on the next silent chunk in once mode.
        if (reported && silenceMode == SilenceDetectorConfig.SILENCE_MODE_ONCE) {
            return -1;
        }
        reported = true;
        return silenceTime;
    }

    /**
     * 一个音频块开始处理
     */
    public void audioChunkStart() {
        chunkStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 一个音频块处理完：有声音的块把最后有声时间记为该块开始处理的时间
     */
    public void audioChunkEnd() {
        if (currentChunkSound) {
            lastSoundTime = chunkStartTime;
        }
    }
}
