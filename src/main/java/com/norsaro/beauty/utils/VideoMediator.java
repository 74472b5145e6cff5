/*
 * Binds video from RtcManager's singleton engine into custom video views. Each method first gives
 * the view a renderer surface from the engine if it has none, then registers that surface with
 * render mode 1: either as the local camera output, with preview started, or as the remote stream
 * of the given uid.
 */
package com.norsaro.beauty.utils;

import com.norsaro.beauty.customView.agoraWidget.RtcStudentVideoView;
import com.norsaro.beauty.customView.agoraWidget.RtcVideoView;
import com.norsaro.beauty.live.sdk.manager.RtcManager;

public class VideoMediator {

    public static void setupLocalVideo(RtcStudentVideoView videoView) {
        RtcManager engine = RtcManager.instance();
        // Reuses a surface the view already holds, so repeated calls do not create another
        // renderer view.
        if (videoView.getSurfaceView() == null)
            videoView.setSurfaceView(engine.createRendererView(videoView.getContext()));
        int render_mode_hidden = 1;
        engine.setupLocalVideo(videoView.getSurfaceView(), render_mode_hidden);
        engine.startPreview();
    }


    public static void setupRemoteVideo(RtcVideoView videoView, int uid) {
        RtcManager engine = RtcManager.instance();
        if (videoView.getSurfaceView() == null)
            videoView.setSurfaceView(engine.createRendererView(videoView.getContext()));
        int render_mode_hidden = 1;
        engine.setupRemoteVideo(videoView.getSurfaceView(), render_mode_hidden, uid);
    }

}
