// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a FrameLayout around one content view. Pulling the content down past its top starts a refresh,
// pulling it up past its end (or a RecyclerView scrolling to its end) starts a load-more; the
// header/footer shows behind the moved content until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

/**
 * Extends FrameLayout and leaves the layout of header, content and footer to it, and takes no
 * nested scrolling from its content. The library's SmartRefreshLayout is a ViewGroup that measures
 * and places these itself and acts as a nested-scrolling parent.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    protected static DefaultRefreshHeaderCreator sHeaderCreator;

    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    /** The view whose scroll position decides whether a pull may start. */
    protected View mScrollableView;
    protected int[] mPrimaryColors;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mFooterNoMoreData = false;
    protected boolean mRefreshing = false;
    protected boolean mLoading = false;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    /** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
    private int mDragging;
    private boolean mScrollListenerAdded;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A pull opens at a fixed 60dp here, whatever the header or footer height. The library
        // opens at the header or footer height times its trigger rate.
        mTriggerDistance = DensityUtil.dp2px(60);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mRefreshHeader == null) {
                    setRefreshHeader((RefreshHeader) child);
                }
            } else if (child instanceof RefreshFooter) {
                if (mRefreshFooter == null) {
                    setRefreshFooter((RefreshFooter) child);
                }
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader == null) {
            setRefreshHeader(sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext()));
        }
        if (mRefreshContent != null && mScrollableView == null) {
            View scrollable = findScrollableView(mRefreshContent);
            mScrollableView = scrollable != null ? scrollable : mRefreshContent;
        }
        if (mScrollableView instanceof RecyclerView && !mScrollListenerAdded) {
            mScrollListenerAdded = true;
            ((RecyclerView) mScrollableView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Reaching the end of the list loads more, as the library's auto load-more does.
                    if (dy > 0 && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private static View findScrollableView(View root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null && mRefreshHeader.getView() != header.getView()) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        attachInternal(header, Gravity.TOP, 0);
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView() != footer.getView()) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        attachInternal(footer, Gravity.BOTTOM, -1);
        footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    private void attachInternal(RefreshInternal internal, int gravity, int index) {
        View view = internal.getView();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        if (view.getParent() == this) {
            view.setLayoutParams(params);
        } else {
            // Index 0 keeps the header behind the content.
            addView(view, index, params);
        }
        view.setVisibility(mRefreshing && internal == mRefreshHeader || mLoading && internal == mRefreshFooter
                ? VISIBLE : GONE);
        if (mPrimaryColors != null) {
            internal.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // A load-more listener turns load-more on unless setEnableLoadMore decided it.
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mRefreshing) {
            mRefreshing = false;
            // A finished refresh starts the data over, so load-more may run again.
            setNoMoreData(false);
            int delay = mRefreshHeader.onFinish(this, success);
            postDelayed(this::settle, delay);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(true, true);
    }

    private SmartRefreshLayout finishLoadMore(boolean success, boolean noMoreData) {
        if (mLoading) {
            mLoading = false;
            int delay = mRefreshFooter.onFinish(this, success);
            postDelayed(this::settle, delay);
        }
        if (noMoreData) {
            setNoMoreData(true);
        }
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mFooterNoMoreData && !mRefreshing && !mLoading;
    }

    private void startRefresh() {
        mRefreshing = true;
        View header = mRefreshHeader.getView();
        header.setVisibility(VISIBLE);
        int height = header.getHeight() > 0 ? header.getHeight() : mTriggerDistance;
        // The content jumps straight to the open position, where the library animates it there on
        // release.
        mRefreshContent.setTranslationY(height);
        mRefreshHeader.onStartAnimator(this, height, height * 2);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        mLoading = true;
        View footer = mRefreshFooter.getView();
        footer.setVisibility(VISIBLE);
        int height = footer.getHeight() > 0 ? footer.getHeight() : mTriggerDistance;
        mRefreshContent.setTranslationY(-height);
        mRefreshFooter.onStartAnimator(this, height, height * 2);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Puts the content back and hides header and footer, unless a refresh or load is running. */
    private void settle() {
        if (mRefreshing || mLoading || mDragging != 0) {
            return;
        }
        if (mRefreshContent != null) {
            // The content snaps back at once, where the library animates this rebound.
            mRefreshContent.setTranslationY(0);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(GONE);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setVisibility(GONE);
        }
    }

    /** Returns 1 or -1 when a pull of dy may start a refresh or a load-more, else 0. */
    private int startDrag(float dy) {
        if (mRefreshing || mLoading || mRefreshContent == null || Math.abs(dy) <= mTouchSlop) {
            return 0;
        }
        if (dy > 0 && !mScrollableView.canScrollVertically(-1)) {
            mRefreshHeader.getView().setVisibility(VISIBLE);
            return 1;
        }
        if (dy < 0 && mEnableLoadMore && !mScrollableView.canScrollVertically(1)) {
            if (mRefreshFooter == null) {
                setRefreshFooter(new ClassicsFooter(getContext()));
            }
            mRefreshFooter.getView().setVisibility(VISIBLE);
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    mDragging = startDrag(ev.getY() - mDownY);
                }
                break;
            default:
                break;
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    mDragging = startDrag(dy);
                }
                if (mDragging != 0) {
                    // Half the finger's way, and never past the start in the other direction.
                    float offset = dy / 2;
                    mRefreshContent.setTranslationY(mDragging > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dragging = mDragging;
                mDragging = 0;
                if (dragging != 0) {
                    float offset = mRefreshContent.getTranslationY();
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && dragging > 0 && offset >= mTriggerDistance) {
                        startRefresh();
                    } else if (released && dragging < 0 && -offset >= mTriggerDistance && canLoadMore()) {
                        startLoadMore();
                    } else {
                        settle();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
