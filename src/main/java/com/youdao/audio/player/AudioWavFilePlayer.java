/*
 * Plays a WAV file through an AudioPlayer. start opens a fresh WavFileReader, starts the player
 * and queues a loop on the audio thread that copies reader data to the player until reads stop
 * returning data or stop is called. The reader is replaced and closed only under mReaderLock, and
 * the loop reads it under the same lock, so stop cannot close it mid-read.
 */
package com.youdao.audio.player;

import android.os.Environment;

import com.youdao.api.audio.IAudioer;
import com.youdao.audio.common.AudioExecutor;
import com.youdao.audio.wav.WavFileReader;

import java.io.File;
import java.io.IOException;

public class AudioWavFilePlayer extends IAudioer {

    private static final String DEFAULT_TEST_FILE = Environment.getExternalStorageDirectory() + "/test.wav";
    private static final int SAMPLES_PER_FRAME = 1024;

    private final AudioPlayerConfig mConfig;
    private final File mFile;

    private AudioPlayer mAudioPlayer;
    private WavFileReader mWavFileReader;

    private volatile boolean mIsTestingExit = false;

    private final Object mReaderLock = new Object();

    public AudioWavFilePlayer(AudioPlayerConfig config, File file) {
        this.mConfig = config;
        // A null file falls back to test.wav on external storage.
        if (file == null) {
            this.mFile = new File(DEFAULT_TEST_FILE);
        } else {
            this.mFile = file;
        }
        init();
    }

    @Override
    protected void init() {
        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.initPlayer(mConfig);
    }

    @Override
    public void start() {
        synchronized (mReaderLock) {
            closeReader();
            mWavFileReader = new WavFileReader();
        }
        try {
            // Opened outside the lock; an IOException is only printed and start carries on.
            mWavFileReader.openFile(mFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        mAudioPlayer.startPlayer(mConfig);
        // Cleared before the loop is queued, so a loop started after an earlier stop runs again.
        mIsTestingExit = false;
        AudioExecutor.executeInAudioThread(AudioPlayRunnable);
    }

    @Override
    public void stop() {
        // Set before taking the lock, so a loop waiting on mReaderLock sees it and breaks instead
        // of reading the reader that closeReader has set to null.
        mIsTestingExit = true;
        mAudioPlayer.stopPlayer();
        synchronized (mReaderLock) {
            closeReader();
        }
    }

    /** Closes the open reader, if any; called under mReaderLock. */
    private void closeReader() {
        if (mWavFileReader != null) {
            try {
                mWavFileReader.closeFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mWavFileReader = null;
        }
    }

    @Override
    public void release() {
        mAudioPlayer.release();
    }

    @Override
    public boolean isReleased() {
        return false;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void stop(OnStopListener onStopListener) {
    }

    private Runnable AudioPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // SAMPLES_PER_FRAME times 2 gives a 2048-byte buffer, the most each pass reads.
            byte[] buf = new byte[SAMPLES_PER_FRAME * 2];
            while (!mIsTestingExit) {
                int len;
                synchronized (mReaderLock) {
                    if (mIsTestingExit) {
                        break;
                    }
                    len = mWavFileReader.readData(buf, 0, buf.length);
                }
                // A read of zero or fewer bytes ends the loop without stopping the player.
                if (len > 0) {
                    mAudioPlayer.play(buf, 0, len);
                } else {
                    break;
                }
            }
        }
    };
}
