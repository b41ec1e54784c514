// Stand-in for TwinklingRefreshLayout's ProgressLayout header (com.lcodecore.tkrefreshlayout),
// which no registry serves: a round spinner shown while a refresh runs.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressLayout extends FrameLayout {

    private final ProgressBar progressBar;

    public ProgressLayout(Context context) {
        super(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(size / 5, size / 5, size / 5, size / 5);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        setPadding(0, size / 4, 0, size / 4);
    }

    /** The spinner takes the first of the given colour resources. */
    public void setColorSchemeResources(int... colorResIds) {
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(colorResIds[0]), PorterDuff.Mode.SRC_IN);
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        progressBar.setBackgroundDrawable(circle);
    }
}
