/*
 * Plays a recorded broadcast full screen. start packs a LiveInfo and a live flag into the intent.
 * initView reads them back, builds the player controller with the title and flag, switches to
 * landscape, and plays the item's OSS play URL through an ExoPlayer-backed factory. The controller
 * must be attached before the URL is set and playback starts.
 */
package com.norsaro.beauty.agora.activity;

import android.content.Context;
import android.content.Intent;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.LiveInfo;
import com.norsaro.beauty.live.player.BaseActivity;
import com.norsaro.beauty.live.player.video.PlayerVideoController;

/**
 * 直播回放
 */
public class LiveReplayActivity extends BaseActivity<VideoView> {


    /**
     * The extra keys "data" and "isLive" must match the ones initView reads.
     */
    public static void start(Context context, LiveInfo data, boolean isLive) {
        Intent starter = new Intent(context, LiveReplayActivity.class);
        starter.putExtra("data", data);
        starter.putExtra("isLive", isLive);
        context.startActivity(starter);
    }


    @Override
    protected void initView() {
        super.initView();
        mVideoView = findViewById(R.id.player);
        Intent intent = getIntent();
        if (intent != null) {
            boolean isLive = intent.getBooleanExtra("isLive", false);
            LiveInfo liveInfo = (LiveInfo) intent.getSerializableExtra("data");
            PlayerVideoController controller = new PlayerVideoController(this);
            controller.addDefaultControlComponent(liveInfo.getTitle(),isLive);
            mVideoView.setVideoController(controller);
            // Landscape is forced whatever the flag says. PlayerActivity does this only for live
            // items.
            controller.onOrientationLandscape(this);
            mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
            mVideoView.setUrl(liveInfo.getOssPlayUrl());
            mVideoView.start();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_replay;
    }
}
