/*
 * Full recording listener that adds ready, start, silence-duration, stop, release and error-code
 * callbacks to the per-frame one.
 */
package com.youdao.api.audio;

/**
 * 录音生命周期回调；除 onAudioFrameRecorded 外都在UI线程回调
 */
public interface OnAudioRecordListener extends OnAudioFrameRecordListener {

    void onReady();

    void onStart(AudioTask task);

    void onSilence(long silenceTime);

    void onStop(AudioTask task);

    void onRelease();

    void onError(int errorCode);
}
