/*
 * Wires a ReplayControlView's play, play/pause, seek bar and two time labels to its fields by
 * resource id, using ButterKnife helpers. Both buttons get debounced click listeners that forward
 * to the view's single onClick. unbind reverses this: it clears the fields, detaches the listeners
 * and allows only one call.
 */
package com.norsaro.beauty.customView.agoraWidget.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class ReplayControlView_ViewBinding implements Unbinder {
  private ReplayControlView target;

  private View btnPlayView;
  private View btnPlayPauseView;

  /**
   * Uses the control view itself as the root where the child ids are looked up.
   */
  public ReplayControlView_ViewBinding(ReplayControlView view) {
    this(view, view);
  }

  public ReplayControlView_ViewBinding(final ReplayControlView target, View source) {
    this.target = target;

    View view;
      // The lookup throws if the id is absent from source, and the description text names the
      // field and method in that error.
      view = Utils.findRequiredView(source, R.id.btn_play, "field 'btn_play' and method 'onClick'");
      target.btn_play = Utils.castView(view, R.id.btn_play, "field 'btn_play'", ImageView.class);
      // Kept so unbind can detach the listener even after target's field has been nulled.
      btnPlayView = view;
      // Debouncing drops repeated clicks that arrive in quick succession. Both buttons share
      // onClick, so it must tell them apart by the clicked view.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
              target.onClick(clicked);
          }
      });
      view = Utils.findRequiredView(source, R.id.btn_play_pause, "field 'btn_play_pause' and method 'onClick'");
      target.btn_play_pause = Utils.castView(view, R.id.btn_play_pause, "field 'btn_play_pause'", ImageView.class);
      btnPlayPauseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
              target.onClick(clicked);
          }
      });
      target.sb_time = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sb_time'", SeekBar.class);
    target.tv_current_time = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tv_current_time'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplayControlView target = this.target;
    // Nulling target below marks the bindings as cleared, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_play = null;
    target.btn_play_pause = null;
    target.sb_time = null;
    target.tv_current_time = null;
    target.tv_total_time = null;

    // Removing the listeners stops the anonymous classes from keeping the cleared target reachable
    // through the buttons.
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnPlayPauseView.setOnClickListener(null);
    btnPlayPauseView = null;
  }
}
