/*
 * Describes one task from audioer.start: an optional Integer id, a volatile finished flag and a
 * weakly held stop listener; clone copies only the id.
 */
package com.youdao.api.audio;

import java.lang.ref.WeakReference;

/**
 * 某次调用 audioer.start 产生的任务
 * 
 */
public class AudioTask {

    private WeakReference<IAudioer.OnStopListener> onStopListenerWeakReference;
    private Integer id = null;
    public volatile boolean isFinished = false;

    AudioTask() {

    }

    public AudioTask(int id) {
        this.id = id;
    }

    /**
     * True only when o is an AudioTask whose id is non-null and equal to this id, so two tasks
     * with null ids are never equal.
     */
    public boolean equals(Object o) {
        return (o instanceof AudioTask) //
                ? ((AudioTask) o).id != null && ((AudioTask) o).id.equals(id)//
                : false;
    }

    public Integer getId() {
        return id;
    }

    public synchronized void setOnStopListener(IAudioer.OnStopListener onStopListener) {
        onStopListenerWeakReference = new WeakReference<IAudioer.OnStopListener>(onStopListener);
    }

    //call in lock
    public synchronized IAudioer.OnStopListener getOnStopListener() {
        return onStopListenerWeakReference == null ? null : onStopListenerWeakReference.get();
    }

    public AudioTask clone() {
        return id == null ? new AudioTask() : new AudioTask(id);
    }
}
