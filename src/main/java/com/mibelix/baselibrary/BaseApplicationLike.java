/*
 * One eager instance, built when the class loads, gives the whole app the same Application and
 * AppActivityManager. ToastUtil reads the application from here and BaseActivity reads the
 * manager, so onCreate must run before either is used.
 */
package com.mibelix.baselibrary;

import android.app.Application;

/**
 * Holds the application and the stack of open activities. The application class calls onCreate
 * once at start; BaseActivity keeps the stack up to date.
 */
public class BaseApplicationLike {

    private static final BaseApplicationLike instance = new BaseApplicationLike();

    private Application application;
    private final AppActivityManager activityManager = new AppActivityManager();

    public static BaseApplicationLike getInstance() {
        return instance;
    }

    /**
     * Called by the application at start; a new application starts with no open activities.
     */
    public void onCreate(Application application) {
        this.application = application;
        // Clearing drops any activities left over from an earlier onCreate on this single shared
        // instance.
        activityManager.activityStack.clear();
    }

    public Application getApplication() {
        return application;
    }

    public AppActivityManager getActivityManager() {
        return activityManager;
    }
}
