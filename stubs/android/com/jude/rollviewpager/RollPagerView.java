// Stand-in for RollViewPager (com.jude.rollviewpager), which no registry serves: a ViewPager that
// advances by itself every play delay, with a row of hint dots at the bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoopPagerAdapter adapter;
    private ColorPointHintView hintView;
    private int playDelay = 3000;
    private boolean touching;

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1 && !touching) {
                int next = pager.getCurrentItem() + 1;
                if (next >= adapter.getCount()) {
                    jumpToMiddle();
                } else {
                    pager.setCurrentItem(next, true);
                }
            }
            handler.postDelayed(this, playDelay);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        restartPlay();
    }

    /** Sets how long a page change slides, by giving the pager a scroller of that duration. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // the pager keeps its own duration
        }
    }

    public void setHintView(ColorPointHintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (20 * getResources().getDisplayMetrics().density));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hint, lp);
        updateHint();
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        dataChanged();
    }

    /** Called by the adapter when its data changes: starts again from a middle page. */
    public void dataChanged() {
        jumpToMiddle();
        updateHint();
        restartPlay();
    }

    private void jumpToMiddle() {
        if (adapter != null) {
            int real = adapter.getRealCount();
            pager.setCurrentItem(real > 1 ? adapter.getCount() / 2 / real * real : 0, false);
        }
    }

    private void updateHint() {
        if (hintView != null && adapter != null) {
            int real = adapter.getRealCount();
            hintView.setCurrent(real, real == 0 ? 0 : pager.getCurrentItem() % real);
        }
    }

    private void restartPlay() {
        handler.removeCallbacks(play);
        if (getWindowToken() != null) {
            handler.postDelayed(play, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(play);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            restartPlay();
        }
        return super.dispatchTouchEvent(ev);
    }
}
