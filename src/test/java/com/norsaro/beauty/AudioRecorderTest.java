/*
 * Records through AudioDefaultWavStreamRecorder into a temp file and checks the header fields for
 * 16 kHz 16-bit mono. It then plays the file with AudioWavFilePlayer and counts the bytes the
 * shadow AudioTrack receives. A second test checks that stop(listener) reaches its listener.
 * Chunks and playback are only observable through callbacks, so each step waits through waitFor.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youdao.api.audio.AudioTask;
import com.youdao.api.audio.IAudioer;
import com.youdao.api.audio.OnAudioFrameRecordListener;
import com.youdao.audio.common.AudioChunkWrapper;
import com.youdao.audio.player.AudioPlayerConfig;
import com.youdao.audio.player.AudioWavFilePlayer;
import com.youdao.audio.recorder.AudioDefaultWavStreamRecorder;
import com.youdao.audio.recorder.AudioRecordConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The com.youdao recorder writes a WAV stream (header, then the chunks it records) and the WAV file
 * player plays back the samples after the header. Robolectric's AudioRecord records silence.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    private final AtomicInteger played = new AtomicInteger();
    /**
     * Adds the length of every write the shadow AudioTrack sees, so played ends as the total bytes
     * played.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener track = (t, data, format) -> played.addAndGet(data.length);

    /**
     * The listener sits in a static list, so it is removed after each test; otherwise later tests
     * would keep adding to this counter.
     */
    @After
    public void forgetTrack() {
        ShadowAudioTrack.removeAudioDataListener(track);
    }

    @Test
    public void recordedWavHasItsHeaderAndThePlayerPlaysExactlyItsSamples() throws Exception {
        File wav = File.createTempFile("record", ".wav");
        wav.deleteOnExit();
        FileOutputStream out = new FileOutputStream(wav);
        AtomicInteger chunks = new AtomicInteger();
        // Each chunk, the header first, is appended to the file; an IOException is rethrown
        // unchecked because the listener cannot throw it.
        OnAudioFrameRecordListener writer = (AudioTask task, AudioChunkWrapper chunk) -> {
            try {
                out.write(chunk.toBytes());
                chunks.incrementAndGet();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        };
        AudioDefaultWavStreamRecorder recorder =
                new AudioDefaultWavStreamRecorder(AudioRecordConfig.SAMPLE_16K_16BIT, writer, null);
        recorder.start();
        // Four chunks means the header plus at least three recorded chunks, so some sample data
        // exists.
        waitFor(() -> chunks.get() >= 4); // the header and three chunks
        recorder.stop();
        waitFor(() -> !recorder.isStarted());
        recorder.release();
        // The pause after release and before closing gives any last listener write time to land in
        // the file.
        Thread.sleep(200);
        out.close();

        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer h = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(bytes, 8, 4, "US-ASCII"));
        assertEquals("fmt ", new String(bytes, 12, 4, "US-ASCII"));
        assertEquals(1, h.getShort(20)); // PCM
        assertEquals(1, h.getShort(22)); // mono
        assertEquals(16000, h.getInt(24));
        assertEquals(32000, h.getInt(28)); // bytes a second
        assertEquals(2, h.getShort(32)); // bytes a sample
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(bytes, 36, 4, "US-ASCII"));
        // Everything after the 44-byte header is sample data; an even count means whole 16-bit
        // samples.
        int samples = bytes.length - 44;
        assertTrue(samples > 0 && samples % 2 == 0);

        ShadowAudioTrack.addAudioDataListener(track);
        // The player config matches the recording: 16000 Hz and the same stream, channel and
        // encoding values.
        AudioWavFilePlayer player = new AudioWavFilePlayer(new AudioPlayerConfig(3, 16000, 4, 2), wav);
        player.start();
        // Waits for at least the sample bytes, then sleeps so any extra writes would show; the
        // final equality proves no header byte or padding was played.
        waitFor(() -> played.get() >= samples);
        Thread.sleep(200);
        player.stop();
        player.release();
        assertEquals(samples, played.get());
    }

    @Test
    public void stopWithAListenerTellsThatListener() throws Exception {
        AtomicInteger chunks = new AtomicInteger();
        AudioDefaultWavStreamRecorder recorder = new AudioDefaultWavStreamRecorder(AudioRecordConfig.SAMPLE_16K_16BIT,
                (AudioTask task, AudioChunkWrapper chunk) -> chunks.incrementAndGet(), null);
        recorder.start();
        waitFor(() -> chunks.get() >= 2);
        AtomicReference<AudioTask> stopped = new AtomicReference<>();
        IAudioer.OnStopListener listener = stopped::set;
        recorder.stop(listener);
        waitFor(() -> {
            // Idling the main looper on each poll runs whatever is queued there, which the stop
            // listener needs before stopped is set.
            shadowOf(Looper.getMainLooper()).idle();
            return stopped.get() != null;
        });
        recorder.release();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, then asserts once more so a timeout fails on the
     * condition's last value.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
