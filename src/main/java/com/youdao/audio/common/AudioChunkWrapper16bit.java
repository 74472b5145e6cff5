/*
 * 16-bit PCM chunks that report their peak sample; Bytes wraps a read buffer whose valid length is
 * set after each read.
 */
package com.youdao.audio.common;

import java.util.Arrays;

/**
 * 16bit PCM 音频块
 */
public abstract class AudioChunkWrapper16bit extends AudioChunkWrapper {

    /**
     * 最大振幅(绝对值)
     */
    public abstract int maxAmplitude();

    /**
     * 读取到的字节数组，只有前 readResult 个字节有效
     */
    public static class Bytes extends AudioChunkWrapper16bit {
        private final byte[] bytes;
        private int readResult;

        public Bytes(byte[] bytes) {
            this.bytes = bytes;
            this.readResult = bytes.length;
        }

        public void setReadResult(int readResult) {
            this.readResult = readResult;
        }

        @Override
        public byte[] toBytes() {
            // A full buffer is returned as is; a short read returns a copy of just the first
            // readResult bytes.
            return readResult == bytes.length ? bytes : Arrays.copyOf(bytes, readResult);
        }

        @Override
        public int maxAmplitude() {
            int max = 0;
            // little endian 16bit samples
            for (int i = 0; i + 1 < readResult; i += 2) {
                // Low byte first: bytes 0x18, 0xFC form 0xFC18, which is -1000 as a short and
                // gives amplitude 1000; an odd trailing byte is skipped.
                int sample = Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8)));
                if (sample > max) {
                    max = sample;
                }
            }
            return max;
        }
    }
}
