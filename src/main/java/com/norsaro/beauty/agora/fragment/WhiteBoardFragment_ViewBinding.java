/*
 * Routes touch events on the fragment's white-board view to the fragment's onTouch, whose return
 * value decides whether each event is consumed, and removes the listener on unbind. There is no
 * decor-view constructor, so callers must pass the fragment's root view as the source.
 */
package com.norsaro.beauty.agora.fragment;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsaro.beauty.R;

public class WhiteBoardFragment_ViewBinding implements Unbinder {
  private WhiteBoardFragment target;

  private View whiteBoardView;

  public WhiteBoardFragment_ViewBinding(final WhiteBoardFragment target, View source) {
    this.target = target;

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
    // The target is nulled before the listener is removed, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    whiteBoardView.setOnTouchListener(null);
    whiteBoardView = null;
  }
}
