package com.norsaro.beauty.customView.agoraWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsaro.beauty.R;

/**
 * The agora.widget video tile with a name label, a microphone icon, a video icon and a
 * placeholder image. init must run first.
 */
public class RtcVideoView extends com.norsaro.beauty.agora.widget.RtcVideoView {

    @BindView(R.id.tv_name111)
    TextView tv_name111;
    @BindView(R.id.ic_audio)
    RtcAudioView ic_audio;
    @BindView(R.id.ic_video)
    ImageView ic_video;
    @BindView(R.id.imageView)
    ImageView imageView;

    public RtcVideoView(Context context) {
        super(context);
    }

    public RtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(int layoutId, boolean screenOriatation) {
        super.init(layoutId, screenOriatation);
        ButterKnife.bind(this);
    }

    public void setName(String name) {
        tv_name111.setText(name);
    }

    public void muteAudio(boolean muted) {
        ic_audio.muteAudio(muted);
    }

    /**
     * Also fades the video icon while the video is muted.
     */
    @Override
    public void muteVideo(boolean flag) {
        super.muteVideo(flag);
        if (ic_video != null) {
            ic_video.setAlpha(flag ? 0.3f : 1f);
        }
    }
}
