/*
 * Generic base for player screens, typed by the VideoView subclass in use; every lifecycle hook
 * touches mVideoView only once a subclass has assigned it, so a screen with no player still works.
 */
package com.norsaro.beauty.live.player;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.github.jokar.multilanguages.library.MultiLanguage;

/**
 * Base of the player screens: sets the layout, lets the subclass find mVideoView in initView, and
 * pauses, resumes and releases it with the activity. Back first leaves full screen.
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {

    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Runs after setContentView so that initView can find views in the layout.
        initView();
    }

    protected abstract int getLayoutResId();

    protected void initView() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The player returns true when it handled back itself, and only otherwise does the
        // activity close.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale so resources load in that language.
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }
}
