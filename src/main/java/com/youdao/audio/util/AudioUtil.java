/*
 * Passes an AudioRecordConfig's rate, channel and encoding to AudioRecord.getMinBufferSize; its
 * negative error codes are returned unchanged.
 */
package com.youdao.audio.util;

import android.media.AudioRecord;

import com.youdao.audio.recorder.AudioRecordConfig;

public class AudioUtil {

    /**
     * 系统录音最小buffer
     */
    public static int getMinBufferSize(AudioRecordConfig config) {
        return AudioRecord.getMinBufferSize(config.sampleRateInHz(), config.channelConfig(), config.encodingFormat());
    }
}
