/*
 * ButterKnife view binding for RtcVideoView, which has the same fields as the student view plus
 * imageView. The constructor resolves each field from source, and unbind() clears them. Missing
 * required views fail at bind time, but ic_video is optional and may stay null.
 */
package com.norsaro.beauty.customView.agoraWidget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class RtcVideoView_ViewBinding implements Unbinder {
  private RtcVideoView target;

  /**
   * Passes the view as both target and lookup root.
   */
  public RtcVideoView_ViewBinding(RtcVideoView target) {
    this(target, target);
  }

  public RtcVideoView_ViewBinding(RtcVideoView target, View source) {
    this.target = target;

    target.tv_name111 = Utils.findRequiredViewAsType(source, R.id.tv_name111, "field 'tv_name111'", TextView.class);
    target.ic_audio = Utils.findRequiredViewAsType(source, R.id.ic_audio, "field 'ic_audio'", RtcAudioView.class);
    target.ic_video = Utils.findOptionalViewAsType(source, R.id.ic_video, "field 'ic_video'", ImageView.class);
    target.layout_place_holder = Utils.findRequiredViewAsType(source, R.id.layout_place_holder, "field 'layout_place_holder'", FrameLayout.class);
    target.layout_video = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layout_video'", FrameLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RtcVideoView target = this.target;
    // A second unbind() throws here, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name111 = null;
    target.ic_audio = null;
    target.ic_video = null;
    target.layout_place_holder = null;
    target.layout_video = null;
    target.imageView = null;
  }
}
