// Stand-in for DKPlayer's com.dueeeke.videoplayer.controller.IVideoController: what a control
// component may ask of its controller.
package com.dueeeke.videoplayer.controller;

public interface IVideoController {

    void startFadeOut();

    void stopFadeOut();

    boolean isShowing();

    void setLocked(boolean locked);

    boolean isLocked();

    void startProgress();

    void stopProgress();

    void hide();

    void show();
}
