/*
 * Holds the recording parameters given to the captor and the WAV header, and derives the channel
 * count and the bits per sample from the channel and encoding codes. No setters are defined, so
 * each instance and preset keeps its values after construction.
 */
package com.youdao.audio.recorder;

/**
 * 录音配置
 */
public class AudioRecordConfig {
    /**
     * This is the lowest buffer size allowed; the constructor clamps smaller values up to it.
     */
    public static final int DEFAULT_BUFFER_SIZE = -1;
    private int source; //录音来源
    private int channelConfig; //录音通道
    private int sampleRateInHz;// 采样频率
    private int encodingFormat; //录音编码格式
    private int bufferSize;

    /**
     * Constructor
     *
     * @param source          录音来源
     * @param channel         录音通道
     * @param sampleRateInHz  采样频率
     * @param encodingFormat  录音编码格式
     */
    public AudioRecordConfig(int source, int channel, int sampleRateInHz, int encodingFormat) {
        // Uses DEFAULT_BUFFER_SIZE as the buffer size.
        this(source, channel, sampleRateInHz, encodingFormat, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Constructor
     *
     * @param source          录音来源
     * @param channel         录音通道
     * @param sampleRateInHz  采样频率
     * @param encodingFormat  录音编码格式
     * @param recommendBufferSize  录音buffer大小, 小于-1时按-1(DEFAULT_BUFFER_SIZE)处理
     */
    public AudioRecordConfig(int source, int channel, int sampleRateInHz, int encodingFormat, int recommendBufferSize) {
        this.source = source;
        this.channelConfig = channel;
        this.sampleRateInHz = sampleRateInHz;
        this.encodingFormat = encodingFormat;
        // Clamps the buffer size to at least -1. For example, -5 gives Math.max(-5, -1) = -1,
        // while 4096 stays 4096.
        this.bufferSize = Math.max(recommendBufferSize, DEFAULT_BUFFER_SIZE);
    }

    // 单声道(16), 16bit(2)
    public static final  AudioRecordConfig DEFAULT =  new AudioRecordConfig(1, 16, 44100, 2, DEFAULT_BUFFER_SIZE);

    public static final  AudioRecordConfig SAMPLE_8K_16BIT =  new AudioRecordConfig(1, 16, 8000, 2);

    public static final  AudioRecordConfig SAMPLE_16K_16BIT =  new AudioRecordConfig(1, 16, 16000, 2);

    public static final  AudioRecordConfig SAMPLE_22K_16BIT =  new AudioRecordConfig(1, 16, 22000, 2);

    // 立体声(12), 16bit(2)
    public static final  AudioRecordConfig DEFAULT_STEREO =  new AudioRecordConfig(1, 12, 44100, 2);

    public static final  AudioRecordConfig SAMPLE_8K_16BIT_STEREO =  new AudioRecordConfig(1, 12, 8000, 2);

    public static final  AudioRecordConfig SAMPLE_16K_16BIT_STEREO =  new AudioRecordConfig(1, 12, 16000, 2);

    public static final  AudioRecordConfig SAMPLE_22K_16BIT_STEREO =  new AudioRecordConfig(1, 12, 22000, 2);

    /**
     * get source.
     *
     * @return
     */
    public int source() {
        return source;
    }

    /**
     * get channel.
     *
     * @return
     */
    public int channelConfig() {
        return channelConfig;
    }

    /**
     * get sampleRateInHz.
     *
     * @return
     */
    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    /**
     * 录音编码格式
     * @return
     */
    public int encodingFormat() {
        return encodingFormat;
    }

    /**
     * 获取录音缓冲大小
     * @return
     */
    public int getBufferSize() {
        // May be -1 (DEFAULT_BUFFER_SIZE) when the caller gave no size.
        return bufferSize;
    }

    /**
     * 通道数量
     * @return
     */
    public int channelCount() {
        // Maps channelConfig 16 to 1 channel and 12 to 2 channels. Any other value falls back to
        // 1, so DEFAULT yields 1 and DEFAULT_STEREO yields 2.
        int channelCount = 1;
        if (channelConfig() == 16) {
            channelCount = 1;
        } else if (channelConfig() == 12) {
            channelCount = 2;
        }
        return channelCount;
    }

    /**
     * 每个采样数据占比特数
     * @return
     */
    public int bitsPerSample() {
        // Maps encodingFormat 2 to 16 bits and 3 to 8 bits; any other value defaults to 16.
        // AudioDefaultWavStreamRecorder forwards PCM frames only when this returns 16.
        int sampleSize = 16;// 默认16
        if (encodingFormat() == 2) {
            sampleSize = 16;
        } else if (encodingFormat() == 3) {
            sampleSize = 8;
        }
        return sampleSize;
    }
}
