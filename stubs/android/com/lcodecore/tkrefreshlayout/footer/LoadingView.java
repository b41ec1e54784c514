// Stand-in for TwinklingRefreshLayout's LoadingView footer (com.lcodecore.tkrefreshlayout), which
// no registry serves: a small spinner with a word, shown while more items load.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        super(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setPadding(0, size / 2, 0, size / 2);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(size / 2, 0, 0, 0);
        addView(text);
    }
}
