// Stand-in for SlideBack's ActivityHelper (com.oubowu.slideback), which no registry serves: it
// keeps the stack of open activities, so a swipe-back can show the screen below the current one.
package com.oubowu.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelper implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> stack = new ArrayList<>();

    /** The activity opened before the given one, or null when it is the first. */
    public Activity getPreActivity(Activity activity) {
        int index = stack.indexOf(activity);
        return index > 0 ? stack.get(index - 1) : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
