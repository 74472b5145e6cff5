// Stand-in for ExoPlayer UI's com.google.android.exoplayer2.ui.SimpleExoPlayerView (removed from
// the exoplayer-ui versions the registry serves). A plain, empty view: no player is attached.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SimpleExoPlayerView extends FrameLayout {

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
