// Stand-in for SegmentControlView (cn.carbs.android.segmentcontrolview.library), which no registry
// serves: a row of segments, one selected, that reports changes and follows and drives a ViewPager.
// Configured from the layout by android: attributes only (no custom attributes):
//   android:tag="已申请|已浏览"   the segment texts, separated by '|'
//   android:textColor="#45b9fb"  the colour of the selected segment and of the border (optional)
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.content.res.TypedArray;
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

    private final int color;
    private int selected = -1;
    private ViewPager viewPager;
    private OnSegmentChangedListener listener;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        color = a.getColor(0, Color.parseColor("#45b9fb"));
        a.recycle();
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

    /** The pager follows the chosen segment, and the segments follow the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.setCurrentItem(selected);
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
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        if (listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    public interface OnSegmentChangedListener {

        void onSegmentChanged(int newSelectedIndex);
    }
}
