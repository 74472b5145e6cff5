/*
 * Overlay for VideoView built from layout_player_video_controller: initView binds the views and
 * wires the back, retry, play and full-screen clicks to the player through mControlWrapper, and
 * the two state callbacks from the player drive the spinner, the error panel and the icon states.
 * addDefaultControlComponent must come after initView, because it uses the views found there.
 */
package com.norsaro.beauty.live.player.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.norsaro.beauty.R;

/**
 * Player overlay with a title bar, a loading spinner, an error panel with retry, and a bottom bar
 * (play/pause, full screen). Live streams show no play/pause button.
 */
public class PlayerVideoController extends GestureVideoController {

    private TextView tvTitle;
    private ProgressBar pbLoading;
    private View layoutError;
    private ImageView ivPlay;
    private ImageView ivFullScreen;

    public PlayerVideoController(Context context) {
        super(context);
    }

    public PlayerVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_video_controller;
    }

    @Override
    protected void initView() {
        // Called first so the layout from getLayoutId is in place before the findViewById calls.
        super.initView();
        tvTitle = findViewById(R.id.tv_player_title);
        pbLoading = findViewById(R.id.pb_player_loading);
        layoutError = findViewById(R.id.layout_player_error);
        ivPlay = findViewById(R.id.iv_player_play);
        ivFullScreen = findViewById(R.id.iv_player_full_screen);
        findViewById(R.id.iv_player_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first goes to the controller, which may leave full screen; only when it did
                // nothing is the activity finished.
                if (mActivity != null && !onBackPressed()) {
                    mActivity.finish();
                }
            }
        });
        findViewById(R.id.tv_player_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while mControlWrapper is null.
                if (mControlWrapper != null) {
                    // false keeps the current playback position instead of starting over.
                    mControlWrapper.replay(false);
                }
            }
        });
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
        ivFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) {
                    mControlWrapper.toggleFullScreen(mActivity);
                }
            }
        });
    }

    /**
     * Sets the title; a live stream has no play/pause button, since it cannot be paused.
     */
    public void addDefaultControlComponent(String title, boolean isLive) {
        tvTitle.setText(title);
        ivPlay.setVisibility(isLive ? GONE : VISIBLE);
    }

    @Override
    public void onOrientationLandscape(Activity activity) {
        super.onOrientationLandscape(activity);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // The spinner shows only while preparing or buffering; BUFFERED hides it again.
        pbLoading.setVisibility(playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING ? VISIBLE : GONE);
        layoutError.setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
        // activated is set in the playing and buffering states and cleared in all others, such as
        // paused, error or completed, so a state selector on the button can tell playing from not
        // playing.
        ivPlay.setActivated(playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_BUFFERING || playState == VideoView.STATE_BUFFERED);
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        // Only true full screen activates the button; normal and tiny-window modes clear it.
        ivFullScreen.setActivated(playerState == VideoView.PLAYER_FULL_SCREEN);
    }
}
