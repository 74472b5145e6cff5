/*
 * Playback controls that keep their own clock of position and duration, in milliseconds, for a
 * replay window. init sets the duration from the window and hosts the given player view. start
 * posts tick, which adds 1000 ms each second until the end, where it calls stop. The play buttons
 * toggle between start and pause, and user drags on the seek bar go through seekTo. state is 0
 * after init, 2 while playing, 3 after pause and 4 after stop.
 */
package com.norsaro.beauty.customView.agoraWidget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.norsaro.beauty.R;
import com.norsaro.beauty.live.timeline.Timeline;

import java.util.Locale;

/**
 * Replay controls for the window from startTime to endTime: play/pause, a seek bar and the
 * current and total time. The replay clock advances once a second while playing and stops at the
 * end of the window.
 */
public class ReplayControlView extends FrameLayout implements Timeline {

    private static final String TAG = "ReplayControlView";

    @BindView(R.id.btn_play)
    ImageView btn_play;
    @BindView(R.id.btn_play_pause)
    ImageView btn_play_pause;
    @BindView(R.id.sb_time)
    SeekBar sb_time;
    @BindView(R.id.tv_current_time)
    TextView tv_current_time;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;

    private long duration;
    private long position;
    private int state = 0;

    /**
     * Keeps rescheduling itself only while state is 2; with duration 2500 it moves position to
     * 1000, 2000, then 2500 and stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != 2) {
                return;
            }
            position = Math.min(position + 1000, duration);
            updateTime();
            if (position >= duration) {
                stop();
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public ReplayControlView(Context context) {
        this(context, null);
    }

    public ReplayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_replay_control, this);
        ButterKnife.bind(this);
        sb_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress in updateTime reports fromUser false, so
                // it does not loop back into seekTo.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows the player view under the controls and sets the replay window that url was recorded
     * in.
     */
    public void init(SimpleExoPlayerView playerView, String url, long startTime, long endTime) {
        ViewGroup container = findViewById(R.id.layout_replay_player);
        // Clearing first lets init be called again with a new player view without stacking the old
        // one.
        container.removeAllViews();
        container.addView(playerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Log.d(TAG, "replay " + url + " from " + startTime + " to " + endTime);
        // An end before the start gives duration 0, and start then stops on the first tick.
        duration = Math.max(0, endTime - startTime);
        position = 0;
        state = 0;
        sb_time.setMax((int) duration);
        tv_total_time.setText(format(duration));
        updateTime();
    }

    @OnClick({R.id.btn_play, R.id.btn_play_pause})
    void onClick(View view) {
        if (state == 2) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public void start() {
        // Starting at or past the end replays from 0 instead of stopping at once.
        if (position >= duration) {
            position = 0;
        }
        state = 2;
        btn_play.setVisibility(GONE);
        btn_play_pause.setImageResource(android.R.drawable.ic_media_pause);
        // Removing any pending tick first keeps a single tick chain, so repeated start calls do
        // not speed up the clock.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    @Override
    public void pause() {
        state = 3;
        removeCallbacks(tick);
        btn_play.setVisibility(VISIBLE);
        btn_play_pause.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void seekTo(long tMs) {
        position = Math.max(0, Math.min(tMs, duration));
        updateTime();
    }

    @Override
    public void stop() {
        state = 4;
        removeCallbacks(tick);
        btn_play.setVisibility(VISIBLE);
        btn_play_pause.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick so it does not run after the view leaves the window.
        removeCallbacks(tick);
    }

    private void updateTime() {
        sb_time.setProgress((int) position);
        tv_current_time.setText(format(position));
    }

    private static String format(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped into hours: 3725000 ms gives 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
