/*
 * Keeps a list of live activities so the app can be closed as a whole: BaseActivity adds each one
 * in onCreate and removes it in onDestroy, and finishAll empties the list.
 */
package com.mibelix.baselibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first.
 */
public class AppActivityManager {

    public final List<Activity> activityStack = new ArrayList<>();

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public int getNum() {
        return activityStack.size();
    }

    /**
     * Finishes every open activity, newest first.
     */
    public void finishAll() {
        // The loop walks from the end, so remove(i) never shifts entries it has not yet visited.
        // Removing before finish means the later popActivity from onDestroy finds nothing left to
        // remove.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            activityStack.remove(i).finish();
        }
    }
}
