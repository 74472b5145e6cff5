// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout): a FrameLayout whose last child
// (the surface) slides left on a horizontal drag to show the first child (the bottom view, at the
// right edge). Released past half the bottom view's width it opens, otherwise it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper mDragHelper;
    /** How far the surface is moved left of its place, as a negative number. */
    private int mSurfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getHomeLeft() - getDragDistance(), Math.min(getHomeLeft(), left));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mSurfaceOffset = left - getHomeLeft();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || xvel == 0 && -mSurfaceOffset > getDragDistance() / 2;
                mDragHelper.settleCapturedViewAt(getHomeLeft() - (open ? getDragDistance() : 0),
                        releasedChild.getTop());
                invalidate();
            }
        });
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    /** The surface's left edge when closed. */
    private int getHomeLeft() {
        View surface = getSurfaceView();
        return getPaddingLeft() + (surface != null && surface.getLayoutParams() instanceof MarginLayoutParams
                ? ((MarginLayoutParams) surface.getLayoutParams()).leftMargin : 0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The bottom view sits at the right edge, uncovered as the surface moves left.
            int width = bottomView.getMeasuredWidth();
            bottomView.layout(right - left - getPaddingRight() - width, bottomView.getTop(),
                    right - left - getPaddingRight(), bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && mSurfaceOffset != 0) {
            // A relayout keeps an open (or moving) surface where it is.
            surface.offsetLeftAndRight(Math.max(-getDragDistance(), mSurfaceOffset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
