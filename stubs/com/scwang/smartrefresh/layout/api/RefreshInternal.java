// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal):
// what a header or footer shows for the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    View getView();

    /** colors[0] is the background, colors[1] (if any) the text colour. */
    void setPrimaryColors(int... colors);

    /** The refresh or load starts; height is the view's height. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh or load ended; returns how long (ms) the result stays shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
