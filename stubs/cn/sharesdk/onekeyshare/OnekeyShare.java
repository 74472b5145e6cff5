// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare. No platform client or share
// service is reachable here: show() shares nothing and reports onError to the callback,
// asynchronously on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    /**
     * This setter and the other content setters below discard their argument, whereas OnekeyShare
     * keeps them for the share; only the platform and the callback are stored.
     */
    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setHashtag(String hashtag) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setDisappearShareToast(boolean disappear) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        final Platform p = platform == null ? null : ShareSDK.getPlatform(platform);
        final Throwable t = new IllegalStateException((platform == null ? "No platform" : platform + " client") + " is not available; nothing was shared");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(p, Platform.ACTION_SHARE, t);
            }
        });
    }
}
