// Stand-in for SlideBack's SlideBackLayout (com.oubowu.slideback), which no registry serves: it
// holds an activity's content; dragging it right (from the left edge zone when edge-only) moves
// it off over the screen below, and releasing past the slide-out share finishes the activity.
package com.oubowu.slideback.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oubowu.slideback.ActivityHelper;

public class SlideBackLayout extends FrameLayout {

    private final Activity activity;
    private final View content;
    private final ActivityHelper helper;
    private final boolean edgeOnly;
    private final boolean lock;
    private final float edgePercent;
    private final float slideOutPercent;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;

    public SlideBackLayout(Activity activity, View content, ActivityHelper helper, boolean edgeOnly, boolean lock,
                           float edgePercent, float slideOutPercent) {
        super(activity);
        this.activity = activity;
        this.content = content;
        this.helper = helper;
        this.edgeOnly = edgeOnly;
        this.lock = lock;
        this.edgePercent = edgePercent;
        this.slideOutPercent = slideOutPercent;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lock) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            tracking = !edgeOnly || downX <= getWidth() * edgePercent;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lock || !tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                settle(ev.getActionMasked() == MotionEvent.ACTION_UP
                        && content.getTranslationX() > getWidth() * slideOutPercent);
                break;
        }
        return true;
    }

    private void setOffset(float x) {
        content.setTranslationX(x);
        invalidate();
    }

    /** Slides the content fully out (then finishes the activity) or back in place. */
    private void settle(final boolean out) {
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), out ? getWidth() : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (out) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            });
        }
        animator.start();
    }

    /** Under the moving content: the screen below (from the activity stack), dimmed less as it shows. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        float x = content.getTranslationX();
        if (x > 0 && getWidth() > 0) {
            Activity previous = helper == null ? null : helper.getPreActivity(activity);
            if (previous != null) {
                canvas.save();
                canvas.translate((x - getWidth()) / 3, 0);
                previous.getWindow().getDecorView().draw(canvas);
                canvas.restore();
            }
            canvas.drawColor(Color.argb((int) (120 * (1 - x / getWidth())), 0, 0, 0));
        }
        super.dispatchDraw(canvas);
    }

    /** The type of SlideBackHelper.attach's listener. */
    public interface OnSlideListener {
    }
}
