/*
 * Wraps one AudioTrack in stream mode: initPlayer builds it at the minimum buffer size,
 * startPlayer starts playback after building the track if needed, play writes PCM bytes, and
 * stopPlayer and release end it. mIsPlayStarted gates play and stopPlayer and is volatile, so
 * other threads see its latest value.
 */
package com.youdao.audio.player;

import android.media.AudioTrack;
import android.util.Log;

/**
 * AudioTrack 流式播放PCM
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private AudioTrack mAudioTrack;
    private volatile boolean mIsPlayStarted = false;

    public boolean initPlayer(AudioPlayerConfig config) {
        int minBufferSize = AudioTrack.getMinBufferSize(config.sampleRateInHz(), config.channelConfig(), config.encodingFormat());
        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            Log.e(TAG, "Invalid parameter !");
            return false;
        }
        // Any earlier track is stopped and released before a new one is built.
        release();
        mAudioTrack = new AudioTrack(config.streamType(), config.sampleRateInHz(), config.channelConfig(),
                config.encodingFormat(), minBufferSize, AudioTrack.MODE_STREAM);
        if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            Log.e(TAG, "AudioTrack initialize fail !");
            return false;
        }
        return true;
    }

    /**
     * 未初始化或初始化失败时重新按配置初始化
     */
    public boolean startPlayer(AudioPlayerConfig config) {
        // An already started player returns true without looking at the config.
        if (mIsPlayStarted) {
            return true;
        }
        if ((mAudioTrack == null || mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) && !initPlayer(config)) {
            return false;
        }
        mAudioTrack.play();
        mIsPlayStarted = true;
        return true;
    }

    public boolean play(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (!mIsPlayStarted) {
            Log.e(TAG, "Player not started !");
            return false;
        }
        // Returns true only when the whole size was written; a short write or a negative error
        // code gives false.
        return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes) == sizeInBytes;
    }

    public void stopPlayer() {
        if (!mIsPlayStarted) {
            return;
        }
        // The track is stopped only while it is playing, but the started flag is cleared in every
        // case.
        if (mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.stop();
        }
        mIsPlayStarted = false;
    }

    public void release() {
        stopPlayer();
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
