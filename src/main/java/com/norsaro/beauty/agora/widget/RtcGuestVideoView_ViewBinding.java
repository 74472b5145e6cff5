/*
 * Sets RtcGuestVideoView's layout_video field from the source view and clears it on unbind. The
 * lookup throws if the layout has no such view, and a second unbind throws IllegalStateException.
 */
package com.norsaro.beauty.agora.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class RtcGuestVideoView_ViewBinding implements Unbinder {
  private RtcGuestVideoView target;

  public RtcGuestVideoView_ViewBinding(RtcGuestVideoView target) {
    this(target, target);
  }

  public RtcGuestVideoView_ViewBinding(RtcGuestVideoView target, View source) {
    this.target = target;

    target.layout_video = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layout_video'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RtcGuestVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind fail the check above.
    this.target = null;

    target.layout_video = null;
  }
}
