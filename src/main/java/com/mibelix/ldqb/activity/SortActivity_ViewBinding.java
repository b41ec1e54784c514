/*
 * Connects SortActivity's @BindView fields to views in a source hierarchy and releases them again.
 * The constructor looks up each id and assigns the view to the matching field, failing if a view
 * is absent or of another type. unbind sets every field to null and drops the target. It is marked
 * for the UI thread, and unbind may be called only once per instance.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mibelix.ldqb.R;

/**
 * 贷款筛选页面ViewBinding类
 */

public class SortActivity_ViewBinding<T extends SortActivity> implements Unbinder {
    /**
     * Set from construction until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public SortActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not found in source or the view is not of the
        // requested class; the quoted field name appears in that error.
        target.llOcp = Utils.findRequiredViewAsType(source, R.id.sort_activity_ll_ocp, "field 'llOcp'", LinearLayout.class);
        target.tvOcp = Utils.findRequiredViewAsType(source, R.id.sort_activity_tv_ocp, "field 'tvOcp'", TextView.class);
        target.ivOcp = Utils.findRequiredViewAsType(source, R.id.sort_activity_iv_ocp, "field 'ivOcp'", ImageView.class);
        target.llLoanType = Utils.findRequiredViewAsType(source, R.id.sort_activity_ll_loan_type, "field 'llLoanType'", LinearLayout.class);
        target.tvLoanType = Utils.findRequiredViewAsType(source, R.id.sort_activity_tv_loan_type, "field 'tvLoanType'", TextView.class);
        target.ivLoanType = Utils.findRequiredViewAsType(source, R.id.sort_activity_iv_loan_type, "field 'ivLoanType'", ImageView.class);
        target.llMoney = Utils.findRequiredViewAsType(source, R.id.sort_activity_ll_money, "field 'llMoney'", LinearLayout.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.sort_activity_tv_money, "field 'tvMoney'", TextView.class);
        target.ivMoney = Utils.findRequiredViewAsType(source, R.id.sort_activity_iv_money, "field 'ivMoney'", ImageView.class);
        target.llKeyWord = Utils.findRequiredViewAsType(source, R.id.sort_activity_ll_keyword, "field 'llKeyWord'", LinearLayout.class);
        target.tvKeyWord = Utils.findRequiredViewAsType(source, R.id.sort_activity_tv_keyword, "field 'tvKeyWord'", TextView.class);
        target.ivKeyWord = Utils.findRequiredViewAsType(source, R.id.sort_activity_iv_keyword, "field 'ivKeyWord'", ImageView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.sort_activity_gridview, "field 'gridview'", GridView.class);
        target.llData = Utils.findRequiredViewAsType(source, R.id.sort_activity_ll_data, "field 'llData'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sort_activity_refreshlayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.sort_activity_recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields lets the activity drop its view references once unbound.
        target.llOcp = null;
        target.tvOcp = null;
        target.ivOcp = null;
        target.llLoanType = null;
        target.tvLoanType = null;
        target.ivLoanType = null;
        target.llMoney = null;
        target.tvMoney = null;
        target.ivMoney = null;
        target.llKeyWord = null;
        target.tvKeyWord = null;
        target.ivKeyWord = null;
        target.gridview = null;
        target.llData = null;
        target.refreshLayout = null;
        target.recyclerview = null;

        this.target = null;
    }
}
