/*
 * Sets up a replay control view: it inflates the layout, creates an ExoPlayer view in code, and
 * passes it to the layout's ReplayControlView with a video URL and a time window that starts now.
 * The configuration override and the locale-wrapped base context follow the same pattern as the
 * other test activity.
 */
package com.norsaro.beauty.view.activity.test;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jokar.multilanguages.library.MultiLanguage;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.norsaro.beauty.R;
import com.norsaro.beauty.customView.agoraWidget.player.ReplayControlView;

public class TestPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_player);

        ReplayControlView controlView = findViewById(R.id.play);
        SimpleExoPlayerView playerView = new SimpleExoPlayerView(this);

        // The end time is one million milliseconds (16 min 40 s) after the start. Each bound reads
        // the clock separately, so the window is at least that long.
        controlView.init(playerView,"http://alvideo.ippzone.com/zyvd/98/90/b753-55fe-11e9-b0d8-00163e0c0248",System.currentTimeMillis(),System.currentTimeMillis()+1_000_000L);
    }
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // setTo overwrites every field with the base context's configuration, so the override
            // asks for nothing beyond what the base resources already have. A null override is
            // passed on unchanged.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the layout and strings are resolved through
        // the context that MultiLanguage.setLocal returns.
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }
}
