/*
 * Base class for this app's screens. On create it lets the window lay out under the system bars
 * and attaches swipe-to-go-back. Subclasses pass their layout ids through the constructors to
 * BaseActivity and supply an analytics event id through getMobEventId, which getEventId returns.
 */
package com.mibelix.ldqb.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.oubowu.slideback.SlideBackHelper;
import com.oubowu.slideback.SlideConfig;
import com.oubowu.slideback.widget.SlideBackLayout;
import com.mibelix.baselibrary.BaseActivity;
import com.mibelix.baselibrary.BaseApplicationLike;
import com.mibelix.ldqb.application.MyApplication;

public abstract class AppBaseActivity extends BaseActivity {

    protected SlideBackLayout mSlideBackLayout;

    public AppBaseActivity(int layoutResID) {
        super(layoutResID);
    }

    public AppBaseActivity(int layoutResID, boolean needFinishApp) {
        super(layoutResID, needFinishApp);
    }

    public AppBaseActivity(int layoutResID, int defaultImageId) {
        super(layoutResID, defaultImageId);
    }

    public AppBaseActivity(int layoutResID, boolean needFinishApp, int defaultImageId, int loadImageRadius) {
        super(layoutResID, needFinishApp, defaultImageId, loadImageRadius);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags are added after super.onCreate, so they apply to the window the base class
        // set up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //封装侧滑返回
        initSlideBack();

    }

    private void initSlideBack() {
        // Swipe-back is skipped when the activity manager reports a count of exactly 1. Otherwise
        // it is limited to the screen edge, with edgePercent 0.3 and slideOutPercent 0.5, and it
        // is unlocked.
        if (BaseApplicationLike.getInstance().getActivityManager().getNum() != 1) {
            mSlideBackLayout = SlideBackHelper.attach(this,
                    MyApplication.getActivityHelper(),
                    new SlideConfig
                            .Builder()
                            .edgeOnly(true)
                            .rotateScreen(false)
                            .lock(false)
                            .edgePercent(0.3f)
                            .slideOutPercent(0.5f).create(), null);
        }
    }

    @Override
    protected String getEventId() {
        return getMobEventId();
    }

    /**
     * 通过友盟分析配置eventId
     */
    protected abstract String getMobEventId();

}
