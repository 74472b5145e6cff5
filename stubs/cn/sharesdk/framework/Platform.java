// Stand-in for ShareSDK's cn.sharesdk.framework.Platform. No platform client is installed and no
// sign-in service is reachable here: showUser never authorizes; it reports onError to the listener,
// asynchronously on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public boolean isAuthValid() {
        return false;
    }

    /**
     * Fixed at false whatever is installed, whereas ShareSDK reports whether the platform's client
     * app is present on the device.
     */
    public boolean isClientValid() {
        return false;
    }

    public void showUser(String account) {
        reportError(ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed; sign-in is unavailable"));
    }

    void reportError(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, t);
            }
        });
    }
}
