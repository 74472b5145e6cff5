/*
 * Builds the fixed 44-byte little-endian header written ahead of streamed PCM. It holds the RIFF
 * and WAVE tags, a PCM fmt chunk with the config's channels, rate and bit depth, and the data tag.
 */
package com.youdao.audio.wav;

import com.youdao.audio.recorder.AudioRecordConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 流式wav头：数据长度未知，RIFF和data块长度写最大值
 */
public class WavStreamHeader {

    private static final int HEADER_SIZE = 44;
    /**
     * As an int this is -1; putInt writes it as four 0xFF bytes, the largest length the field can
     * hold.
     */
    private static final int UNKNOWN_LENGTH = 0xFFFFFFFF;

    private final AudioRecordConfig config;

    public WavStreamHeader(AudioRecordConfig config) {
        this.config = config;
    }

    public byte[] toBytes() {
        int channels = config.channelCount();
        int bitsPerSample = config.bitsPerSample();
        int sampleRate = config.sampleRateInHz();
        // Bytes per sample frame: one channel at 16 bits gives 1 × 16 / 8 = 2, so the byte rate at
        // 16000 Hz is 16000 × 2 = 32000.
        int blockAlign = channels * bitsPerSample / 8;
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(new byte[]{'R', 'I', 'F', 'F'});
        buffer.putInt(UNKNOWN_LENGTH);
        buffer.put(new byte[]{'W', 'A', 'V', 'E'});
        buffer.put(new byte[]{'f', 'm', 't', ' '});
        // Size of the fmt chunk body that follows, for plain PCM.
        buffer.putInt(16);
        buffer.putShort((short) 1); // PCM
        buffer.putShort((short) channels);
        buffer.putInt(sampleRate);
        buffer.putInt(sampleRate * blockAlign);
        buffer.putShort((short) blockAlign);
        buffer.putShort((short) bitsPerSample);
        buffer.put(new byte[]{'d', 'a', 't', 'a'});
        buffer.putInt(UNKNOWN_LENGTH);
        return buffer.array();
    }
}
