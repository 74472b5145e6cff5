/*
 * ButterKnife view binding for RtcStudentVideoView. The constructor looks up each child view in
 * source and assigns it to the target's fields, and unbind() sets them back to null. Required
 * lookups fail if the view is missing or has the wrong type, while ic_video is optional and may be
 * left null.
 */
package com.norsaro.beauty.customView.agoraWidget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class RtcStudentVideoView_ViewBinding implements Unbinder {
  private RtcStudentVideoView target;

  /**
   * Uses the view itself as the root for lookups.
   */
  public RtcStudentVideoView_ViewBinding(RtcStudentVideoView target) {
    this(target, target);
  }

  public RtcStudentVideoView_ViewBinding(RtcStudentVideoView target, View source) {
    this.target = target;

    target.tv_name111 = Utils.findRequiredViewAsType(source, R.id.tv_name111, "field 'tv_name111'", TextView.class);
    target.ic_audio = Utils.findRequiredViewAsType(source, R.id.ic_audio, "field 'ic_audio'", RtcAudioView.class);
    target.ic_video = Utils.findOptionalViewAsType(source, R.id.ic_video, "field 'ic_video'", ImageView.class);
    target.layout_place_holder = Utils.findRequiredViewAsType(source, R.id.layout_place_holder, "field 'layout_place_holder'", FrameLayout.class);
    target.layout_video = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layout_video'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RtcStudentVideoView target = this.target;
    // unbind() works once only, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name111 = null;
    target.ic_audio = null;
    target.ic_video = null;
    target.layout_place_holder = null;
    target.layout_video = null;
  }
}
