// Stand-in for ShareSDK's cn.sharesdk.facebook.Facebook platform (see cn.sharesdk.framework.Platform: it never signs in).
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME);
    }
}
