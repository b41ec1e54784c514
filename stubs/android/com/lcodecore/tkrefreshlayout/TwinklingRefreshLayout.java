// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// a FrameLayout around one list. Pulling down from the top (or startRefresh) shows the header and
// calls onRefresh until finishRefreshing; pulling up at the end, when load-more is enabled, shows
// the bottom view and calls onLoadMore until finishLoadmore. The header floats over the list, which
// stays put (every caller sets float refresh), so the over-scroll and height limits change nothing.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private float headerHeight = 60;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull; // 1 pulling down, -1 pulling up, 0 none
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        headerView = replace(headerView, header, Gravity.TOP);
    }

    public void setBottomView(View bottom) {
        bottomView = replace(bottomView, bottom, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
    }

    /** The pull in dp that starts a refresh or a load. */
    public void setHeaderHeight(float headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setMaxHeadHeight(float maxHeadHeight) {
    }

    public void setOverScrollHeight(float overScrollHeight) {
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Shows the header and calls onRefresh on the next turn of the main loop, so a listener set
     * right after this call still gets it. */
    public void startRefresh() {
        refreshing = true;
        show(headerView, true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                } else {
                    finishRefreshing();
                }
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        show(headerView, false);
    }

    public void finishLoadmore() {
        loading = false;
        show(bottomView, false);
        if (listener != null) {
            listener.onFinishLoadMore();
        }
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** The list this layout wraps: its first child that is neither header nor bottom view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        float far = headerHeight * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull == 0 && content != null && !refreshing && !loading) {
                    if (dy > touchSlop && !content.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
                        pull = -1;
                    }
                    if (pull != 0) { // the list stops handling this gesture
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pull != 0) {
                    show(pull > 0 ? headerView : bottomView, pull * dy >= far);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    boolean start = pull * (ev.getY() - downY) >= far
                            && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    int direction = pull;
                    pull = 0;
                    if (direction > 0) {
                        if (start) {
                            startRefresh();
                        } else {
                            finishRefreshing();
                        }
                    } else if (start) {
                        loading = true;
                        show(bottomView, true);
                        if (listener != null) {
                            listener.onLoadMore(this);
                        } else {
                            finishLoadmore();
                        }
                    } else {
                        finishLoadmore();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
