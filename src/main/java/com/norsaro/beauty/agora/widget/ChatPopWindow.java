/*
 * Wraps a content view in a focusable popup that closes on outside touches. Each show method acts
 * as a toggle: it dismisses the popup if it is already showing, and otherwise opens it against the
 * parent with right gravity (showH) or bottom gravity (showV).
 */
package com.norsaro.beauty.agora.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class ChatPopWindow extends PopupWindow {
    public ChatPopWindow(final Activity context, View contentView) {
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

    public void showH(View parent) {
        if (!isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            dismiss();
        }
    }
    public void showV(View parent) {
        if (!isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }
}
