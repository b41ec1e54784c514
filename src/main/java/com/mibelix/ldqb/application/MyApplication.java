/*
 * Application entry point: onCreate starts the base library, initializes SPUtil with the
 * application, and registers one ActivityHelper for activity lifecycle callbacks.
 */
package com.mibelix.ldqb.application;

import android.app.Application;

import com.mibelix.baselibrary.BaseApplicationLike;
import com.mibelix.baselibrary.utils.SPUtil;
import com.oubowu.slideback.ActivityHelper;

/**
 * The application: sets up the base library and the swipe-back activity tracking.
 */
public class MyApplication extends Application {

    /** The push service's device token; null while no push service has given one. */
    public static String mDeviceToken;

    private static ActivityHelper mActivityHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplicationLike.getInstance().onCreate(this);
        SPUtil.init(this);
        mActivityHelper = new ActivityHelper();
        // Application.onCreate runs before any activity is created, so the helper sees every
        // activity; getActivityHelper returns null only before this point.
        registerActivityLifecycleCallbacks(mActivityHelper);
    }

    public static ActivityHelper getActivityHelper() {
        return mActivityHelper;
    }
}
