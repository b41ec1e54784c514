// Stand-in for SegmentControlView (cn.carbs.android.segmentcontrolview.library), which no registry
// serves: a row of segments, one selected, that reports changes and follows a ViewPager's page.
// The segment texts come from the layout's android:tag, separated by '|' (e.g. "已申请|已浏览").
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {

    private final int color = Color.parseColor("#45b9fb");
    private int selected = -1;
    private OnSegmentChangedListener listener;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) Math.max(1, density), color);
        border.setCornerRadius(4 * density);
        setBackgroundDrawable(border);
        int pad = (int) Math.max(1, density);
        setPadding(pad, pad, pad, pad);
        String texts = getTag() == null ? "" : getTag().toString();
        for (String text : texts.split("\\|")) {
            final int index = getChildCount();
            TextView segment = new TextView(context);
            segment.setText(text);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    /** The segments follow the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int index) {
        if (index == selected || index >= getChildCount()) {
            return;
        }
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? color : Color.WHITE);
            segment.setTextColor(i == index ? Color.WHITE : color);
        }
        if (listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    public interface OnSegmentChangedListener {

        void onSegmentChanged(int newSelectedIndex);
    }
}
