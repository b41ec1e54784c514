/*
 * Gives every screen a fixed start-up order, a place on the shared activity list, a title bar
 * helper, shortcuts for toasts and for starting screens, and an optional double-back exit.
 * Subclasses pass the layout to a constructor and override initView and getDataFromAPI. onCreate
 * and onDestroy keep AppActivityManager in step with the screen's life.
 */
package com.mibelix.baselibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;

import java.io.Serializable;

/**
 * Base of every screen: sets the layout given to the constructor, then calls initView and
 * getDataFromAPI. It registers itself with the activity manager while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final int layoutResID;
    /** When set, the back key must be pressed twice within two seconds to leave the app. */
    private final boolean needFinishApp;
    protected TitleBar mTitle;
    private long lastBackTime;

    public BaseActivity(int layoutResID) {
        this(layoutResID, false, 0, 0);
    }

    public BaseActivity(int layoutResID, boolean needFinishApp) {
        this(layoutResID, needFinishApp, 0, 0);
    }

    public BaseActivity(int layoutResID, int defaultImageId) {
        this(layoutResID, false, defaultImageId, 0);
    }

    public BaseActivity(int layoutResID, boolean needFinishApp, int defaultImageId, int loadImageRadius) {
        this.layoutResID = layoutResID;
        this.needFinishApp = needFinishApp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen joins the shared list before anything else, so finishAll can reach it from
        // here on; onDestroy takes it off again.
        BaseApplicationLike.getInstance().getActivityManager().pushActivity(this);
        setContentView(layoutResID);
        // initView runs after setContentView because views can only be found once the layout is in
        // place. getDataFromAPI comes next, so its results have views to land in.
        initView();
        getDataFromAPI();
    }

    @Override
    protected void onDestroy() {
        BaseApplicationLike.getInstance().getActivityManager().popActivity(this);
        super.onDestroy();
    }

    public void initView() {
    }

    protected void getDataFromAPI() {
    }

    /**
     * Fills the included layout_titlebar: title text, background and text colour.
     */
    protected void initTitle(String title, int bgColor, int textColor) {
        // Needs the layout to include a view with id titlebar. The TitleBar is kept in mTitle so
        // subclasses can add the left icon or right text later.
        mTitle = new TitleBar(findViewById(R.id.titlebar), title, bgColor, textColor);
    }

    protected void showToast(String msg) {
        ToastUtil.toastShortShow(msg);
    }

    /**
     * Builds an explicit Intent from this screen to cls.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens cls with data in the extra "data".
     */
    public void startActivity(Class<?> cls, Serializable data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Example with needFinishApp set: a first press sees lastBackTime 0, so it always toasts
        // and stores the time. A second press 1,500 ms later is under 2,000, so it finishes every
        // open activity. A press 2,500 ms later toasts again and starts a new window.
        if (!needFinishApp) {
            super.onBackPressed();
        } else if (System.currentTimeMillis() - lastBackTime < 2000) {
            BaseApplicationLike.getInstance().getActivityManager().finishAll();
        } else {
            lastBackTime = System.currentTimeMillis();
            showToast("再按一次退出程序");
        }
    }

    /**
     * The analytics event id of this screen.
     */
    protected abstract String getEventId();
}
