// Stand-in for SlideBack's SlideBackHelper (com.oubowu.slideback), which no registry serves: it
// wraps an activity's window content in a SlideBackLayout, so a drag from the left closes it.
package com.oubowu.slideback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.oubowu.slideback.widget.SlideBackLayout;

public class SlideBackHelper {

    /** The listener is not used (callers pass null). */
    public static SlideBackLayout attach(Activity activity, ActivityHelper helper, SlideConfig config,
                                         SlideBackLayout.OnSlideListener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SlideBackLayout layout = new SlideBackLayout(activity, content, helper, config.edgeOnly,
                config.lock, config.edgePercent, config.slideOutPercent);
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
