/*
 * Base for audio chunks exposed as a byte array; Default hands back the very array it was built
 * with, without copying.
 */
package com.youdao.audio.common;

/**
 * 一块音频数据
 */
public abstract class AudioChunkWrapper {

    public abstract byte[] toBytes();

    /**
     * 原样包装的字节数据(如wav头)
     */
    public static class Default extends AudioChunkWrapper {
        private final byte[] bytes;

        public Default(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public byte[] toBytes() {
            return bytes;
        }
    }
}
