/*
 * Callback receiving each recorded audio chunk along with its AudioTask.
 */
package com.youdao.api.audio;

import com.youdao.audio.common.AudioChunkWrapper;

/**
 * 录音帧回调
 */
public interface OnAudioFrameRecordListener {

    void onAudioFrameRecorded(AudioTask task, AudioChunkWrapper audioChunk);
}
