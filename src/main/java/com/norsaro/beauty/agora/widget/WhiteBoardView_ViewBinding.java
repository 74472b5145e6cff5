/*
 * Routes touch events on white_board_view to WhiteBoardView.onTouch and removes that listener on
 * unbind. The required-view lookup throws if the layout has no such view, and a second unbind
 * throws IllegalStateException.
 */
package com.norsaro.beauty.agora.widget;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class WhiteBoardView_ViewBinding implements Unbinder {
  private WhiteBoardView target;

  /**
   * Kept so that unbind can remove the touch listener from the same view.
   */
  private View whiteBoardView;

  public WhiteBoardView_ViewBinding(WhiteBoardView target) {
    this(target, target);
  }

  public WhiteBoardView_ViewBinding(WhiteBoardView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.white_board_view, "method 'onTouch'");
    whiteBoardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Whatever onTouch returns decides whether the event is consumed.
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    WhiteBoardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    whiteBoardView.setOnTouchListener(null);
    whiteBoardView = null;
  }
}
