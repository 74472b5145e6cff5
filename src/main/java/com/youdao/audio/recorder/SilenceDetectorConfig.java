/*
 * Immutable silence-detection settings: a threshold in milliseconds, a reporting mode and the
 * listener that receives the silence duration. NO_SILENCE_CONFIG names a zero threshold, and
 * nothing here checks the threshold or a null listener.
 */
package com.youdao.audio.recorder;

/**
 * 静音检测配置
 */
public class SilenceDetectorConfig {

    /**
     * 不做静音检测
     */
    public static final long NO_SILENCE_CONFIG = 0;

    /**
     * 每段静音只报告一次
     */
    public static final int SILENCE_MODE_ONCE = 0;

    private final long silenceTimeThreshold;
    private final int silenceMode;
    private final OnSilenceListener listener;

    /**
     * @param silenceTimeThreshold 静音持续多少毫秒后报告
     * @param listener             静音回调
     */
    public SilenceDetectorConfig(long silenceTimeThreshold, OnSilenceListener listener) {
        this.silenceTimeThreshold = silenceTimeThreshold;
        // The constructor offers no way to choose a mode, so every instance is in once mode.
        this.silenceMode = SILENCE_MODE_ONCE;
        this.listener = listener;
    }

    public long getSilenceTimeThreshold() {
        return silenceTimeThreshold;
    }

    public int getSilenceMode() {
        return silenceMode;
    }

    public OnSilenceListener getListener() {
        return listener;
    }

    public interface OnSilenceListener {
        void onSilence(long silenceTime);
    }
}
