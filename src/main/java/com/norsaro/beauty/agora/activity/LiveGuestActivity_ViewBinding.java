/*
 * Routes touch events from the activity's white-board view to the activity's onTouch, whose return
 * value decides whether each event is consumed, and removes that listener on unbind. The
 * one-argument constructor searches from the window's decor view. Unbind nulls the target first,
 * so a second call throws.
 */
package com.norsaro.beauty.agora.activity;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class LiveGuestActivity_ViewBinding implements Unbinder {
  private LiveGuestActivity target;

  private View whiteBoardView;

  public LiveGuestActivity_ViewBinding(LiveGuestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveGuestActivity_ViewBinding(final LiveGuestActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredView throws instead of returning null when the id is missing from
    // the source view, so the listener below always has a view.
    whiteBoardView = Utils.findRequiredView(source, R.id.white_board_view, "method 'onTouch'");
    whiteBoardView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    whiteBoardView.setOnTouchListener(null);
    whiteBoardView = null;
  }
}
