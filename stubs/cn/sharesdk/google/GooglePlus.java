// Stand-in for ShareSDK's cn.sharesdk.google.GooglePlus platform (see cn.sharesdk.framework.Platform: it never signs in).
package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

public class GooglePlus extends Platform {

    public static final String NAME = "GooglePlus";

    public GooglePlus() {
        super(NAME);
    }
}
