// Stand-in for ShareSDK's cn.sharesdk.line.Line platform (see cn.sharesdk.framework.Platform: it never signs in).
package cn.sharesdk.line;

import cn.sharesdk.framework.Platform;

public class Line extends Platform {

    public static final String NAME = "Line";

    public Line() {
        super(NAME);
    }
}
