/*
 * Gives fragments the same start-up order as BaseActivity. onCreateView inflates the layout passed
 * to the constructor, then initView receives the fresh view and getDataFromAPI starts loading.
 * initTitle and startActivity are shortcuts built on that view and on the host activity.
 */
package com.mibelix.baselibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibelix.ldqb.R;

/**
 * Base of every fragment: inflates the layout given to the constructor, then calls
 * initView(view) and getDataFromAPI.
 */
public abstract class BaseFragment extends Fragment {

    private final int layoutResID;
    protected TitleBar mTitle;

    public BaseFragment(int layoutResID) {
        this.layoutResID = layoutResID;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(layoutResID, container, false);
        initView(view);
        // This runs on every onCreateView, so loading starts again whenever the fragment's view is
        // recreated.
        getDataFromAPI();
        return view;
    }

    public void initView(View view) {
    }

    protected void getDataFromAPI() {
    }

    /**
     * Fills the layout_titlebar included in view.
     */
    protected void initTitle(String title, View view, int bgColor, int textColor) {
        mTitle = new TitleBar(view.findViewById(R.id.titlebar), title, bgColor, textColor);
    }

    public void startActivity(Class<?> cls) {
        // getActivity() is the host, so this works only while the fragment is attached.
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * The analytics event id of this fragment.
     */
    protected abstract String getEventId();
}
