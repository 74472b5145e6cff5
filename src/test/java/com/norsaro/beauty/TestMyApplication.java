package com.norsaro.beauty;

import org.robolectric.shadows.ShadowProcess;

/**
 * The app under Robolectric (robolectric.properties names it): the process id is the real JVM's, so the
 * app's anti-debug guard reads a real /proc/PID/status. Everything else is MyApplication's own.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        super.onCreate();
    }
}
