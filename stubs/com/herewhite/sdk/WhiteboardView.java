// Stand-in for the whiteboard SDK's com.herewhite.sdk.WhiteboardView (a web view in the real SDK).
// No whiteboard service is reachable here, so it stays blank.
package com.herewhite.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WhiteboardView extends FrameLayout {

    public WhiteboardView(Context context) {
        super(context);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
