/*
 * Works as a video container like RtcGuestVideoView, but with one placeholder and view lookups
 * done by hand. init must run before the other methods because it assigns the fields. The
 * SurfaceView is kept as the first child of layout_video. It is created from RtcManager on first
 * use and reused afterwards, so switching between local and remote video rebinds the same surface.
 */
package com.norsaro.beauty.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norsaro.beauty.R;
import com.norsaro.beauty.live.sdk.manager.RtcManager;

public class RtcVideoView extends ConstraintLayout {
    public FrameLayout layout_video;
    public View layout_place_holder;
    public Context context;

    public RtcVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public RtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RtcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void init(int layoutId,boolean screenOriatation) {
        // With this view as root, inflate attaches the layout and returns this view, so the
        // lookups search the inflated children.
        View view = inflate(getContext(), layoutId, this);
        layout_video=(FrameLayout)view.findViewById(R.id.layout_video);
        layout_place_holder=view.findViewById(R.id.layout_place_holder);
    }
    /**
     * true shows the placeholder; false sets it GONE so it takes no space.
     */
    public void muteVideo(boolean flag){
        if (flag) {
            layout_place_holder.setVisibility(View.VISIBLE);
        } else {
            layout_place_holder.setVisibility(View.GONE);
        }
    }
    public FrameLayout getVideoLayout(){
        return layout_video;
    }

    /**
     * Returns null until a surface is attached. The cast assumes the first child is a SurfaceView.
     */
    public SurfaceView getSurfaceView() {
        SurfaceView surfaceView = null;
        if (layout_video.getChildCount() > 0) {
            surfaceView = (SurfaceView) layout_video.getChildAt(0);
        }
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        layout_video.removeAllViews();
        if (surfaceView != null) {
            layout_video.addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    // render mode 1: hidden (fill and crop)
    public void showRemote(int uid) {
        RtcManager rtcManager = RtcManager.instance();
        // Only the first call creates a surface; later calls reuse it for the new uid.
        if (getSurfaceView() == null) {
            SurfaceView surfaceView = rtcManager.createRendererView(getContext());
            setSurfaceView(surfaceView);
        }
        rtcManager.setupRemoteVideo(getSurfaceView(), 1, uid);
    }

    public void showLocal() {
        RtcManager rtcManager = RtcManager.instance();
        if (getSurfaceView() == null) {
            SurfaceView surfaceView = rtcManager.createRendererView(getContext());
            setSurfaceView(surfaceView);
        }
        // Binds the surface to the local camera, then starts the preview.
        rtcManager.setupLocalVideo(getSurfaceView(), 1);
        rtcManager.startPreview();
    }

}
