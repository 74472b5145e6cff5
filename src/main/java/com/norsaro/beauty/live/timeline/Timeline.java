package com.norsaro.beauty.live.timeline;

/**
 * Something played along a time line (video, whiteboard replay).
 * getState: 0 idle, 1 buffering, 2 playing, 3 paused, 4 stopped/ended.
 */
public interface Timeline {

    void start();

    void pause();

    void seekTo(long tMs);

    void stop();

    int getState();
}
