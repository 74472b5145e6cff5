package com.norsaro.beauty.customView.agoraWidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The student's own video tile: the same tile as RtcVideoView (name label, microphone icon, video
 * icon); its own binding leaves out the placeholder image. init must run first.
 */
public class RtcStudentVideoView extends RtcVideoView {

    public RtcStudentVideoView(Context context) {
        super(context);
    }

    public RtcStudentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcStudentVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
