package com.norsaro.beauty.customView.agoraWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Microphone icon of a video tile; a muted microphone is drawn faded.
 */
public class RtcAudioView extends AppCompatImageView {

    public RtcAudioView(Context context) {
        this(context, null);
    }

    public RtcAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_btn_speak_now);
    }

    public void muteAudio(boolean muted) {
        setAlpha(muted ? 0.3f : 1f);
    }
}
