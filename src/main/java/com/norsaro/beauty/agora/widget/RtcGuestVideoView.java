/*
 * Hosts one video surface and two placeholder overlays for a call participant. After construction,
 * init must inflate a layout holding layout_video and both placeholder views, and bind
 * layout_video through ButterKnife, because every other method depends on those fields. The
 * surface is kept as the first child of layout_video. It is created from RtcManager the first time
 * a local or remote stream is shown and reused on later calls.
 */
package com.norsaro.beauty.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsaro.beauty.R;
import com.norsaro.beauty.live.sdk.manager.RtcManager;

public class RtcGuestVideoView extends ConstraintLayout {

    /**
     * Assigned by the ButterKnife binding in init, not by findViewById.
     */
    @BindView(R.id.layout_video)
    public FrameLayout layout_video;
    private View layout_place_holder;
    private View layout_place_teacher;
    private boolean muted1 = false;

    public RtcGuestVideoView(Context context) {
        super(context);
    }

    public RtcGuestVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcGuestVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int layoutId,boolean screenOriatation) {
        inflate(getContext(), layoutId, this);
        ButterKnife.bind(this);
        layout_place_holder=findViewById(R.id.layout_place_holder);
        layout_place_teacher=findViewById(R.id.layout_place_teacher);
    }
    /**
     * true shows the placeholder over the video; false sets it GONE so it takes no space.
     */
    public void muteVideo(boolean flag){
        if (flag) {
            layout_place_holder.setVisibility(View.VISIBLE);
        } else {
            layout_place_holder.setVisibility(View.GONE);
        }
    }
    /**
     * Works like muteVideo, but for the second placeholder view.
     */
    public void muteTeacherVideo(boolean flag){
        if (flag) {
            layout_place_teacher.setVisibility(View.VISIBLE);
        } else {
            layout_place_teacher.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until a surface has been attached. The cast assumes the first child is a
     * SurfaceView and throws ClassCastException otherwise.
     */
    public SurfaceView getSurfaceView() {
        SurfaceView surfaceView = null;
        if (layout_video.getChildCount() > 0) {
            surfaceView = (SurfaceView) layout_video.getChildAt(0);
        }
        return surfaceView;
    }

    /**
     * Replaces any current child; passing null just clears the container.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        layout_video.removeAllViews();
        if (surfaceView != null) {
            layout_video.addView(surfaceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    // render mode 1: hidden (fill and crop)
    public void showRemote(int uid) {
        RtcManager rtcManager = RtcManager.instance();
        // A surface is created only when none is attached, so repeated calls bind the same surface
        // to the new uid.
        if (getSurfaceView() == null) {
            SurfaceView surfaceView = rtcManager.createRendererView(getContext());
            setSurfaceView(surfaceView);
        }
        rtcManager.setupRemoteVideo(getSurfaceView(), 1, uid);
    }
    public void showRenderMode(int uid) {
        RtcManager rtcManager = RtcManager.instance();
        if (getSurfaceView() == null) {
            SurfaceView surfaceView = rtcManager.createRendererView(getContext());
            setSurfaceView(surfaceView);
        }
        rtcManager.setupRemoteVideo(getSurfaceView(), 1,uid);
    }

    public void showLocal() {
        RtcManager rtcManager = RtcManager.instance();
        if (getSurfaceView() == null) {
            SurfaceView surfaceView = rtcManager.createRendererView(getContext());
            setSurfaceView(surfaceView);
        }
        // The surface is bound to the local video before the preview starts.
        rtcManager.setupLocalVideo(getSurfaceView(), 1);
        rtcManager.startPreview();
    }

}
