// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out the platforms below, none of
// which can sign in here (see Platform).
package cn.sharesdk.framework;

import android.app.Activity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.line.Line;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /** Unknown names give null, as in the real SDK. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (Facebook.NAME.equals(name)) {
                platform = new Facebook();
            } else if (GooglePlus.NAME.equals(name)) {
                platform = new GooglePlus();
            } else if (Line.NAME.equals(name)) {
                platform = new Line();
            } else if (Twitter.NAME.equals(name)) {
                platform = new Twitter();
            } else {
                // Only the six names above are known here; any other name gives null even for
                // platforms ShareSDK itself supports.
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity activity) {
    }
}
