/*
 * Immutable holder of the four integers an audio output is set up with: stream type, sample rate
 * in Hz, channel configuration and encoding format. They are fixed in the constructor and read
 * back through same-named accessors.
 */
package com.youdao.audio.player;

/**
 * 播放配置
 */
public class AudioPlayerConfig {

    private final int streamType;      // 音频流类型
    private final int sampleRateInHz;  // 采样频率
    private final int channelConfig;   // 输出通道
    private final int encodingFormat;  // 编码格式

    /**
     * Values are stored as given, with no range check; the recorder test passes 3, 16000, 4, 2 so
     * playback matches its 16 kHz recording.
     */
    public AudioPlayerConfig(int streamType, int sampleRateInHz, int channelConfig, int encodingFormat) {
        this.streamType = streamType;
        this.sampleRateInHz = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.encodingFormat = encodingFormat;
    }

    // 音乐流(3), 单声道输出(4), 16bit(2)
    public static final AudioPlayerConfig DEFAULT = new AudioPlayerConfig(3, 44100, 4, 2);

    public int streamType() {
        return streamType;
    }

    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    public int channelConfig() {
        return channelConfig;
    }

    public int encodingFormat() {
        return encodingFormat;
    }
}
