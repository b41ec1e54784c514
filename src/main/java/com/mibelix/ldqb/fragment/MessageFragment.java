/*
 * Builds the message screen: a title bar, a login placeholder and a two-page pager whose tabs
 * follow the pages. initView finds the views, sets the placeholder from the stored login flag,
 * then fills the page and title lists in matching order and gives them to one adapter before tying
 * the tabs to the pager. The flag is read again on every resume and every show or hide, so the
 * placeholder tracks login changes made while this screen was away.
 */
package com.mibelix.ldqb.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.adapter.FragmentVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息fragment
 *
 */
public class MessageFragment extends BaseFragment implements TabLayout.OnTabSelectedListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index i here pairs with index i of tabTitleList: MessageSystemFragment goes with 系统 and
     * MessageNoticeFragment with 公告.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentVpAdapter fragmentVpAdapter;
    private List<String> tabTitleList = new ArrayList<>();

    private View notLoginView;
    private Button loginButton;

    public MessageFragment() {
        super(R.layout.fragment_message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initTitle("消息",view, Color.parseColor("#ffffff"),Color.parseColor("#000000"));

        //未登录界面
        notLoginView = view.findViewById(R.id.fragment_message_notlogin);
        //登录按钮
        loginButton = (Button) view.findViewById(R.id.layout_notlogin_radiusbutton);

        tabLayout = (TabLayout) view.findViewById(R.id.fragment_message_tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_message_viewpager);

        judgeIsLogin();

        tabLayout.setOnTabSelectedListener(this);

        fragmentList.add(new MessageSystemFragment());
        fragmentList.add(new MessageNoticeFragment());

        tabTitleList.add("系统");
        tabTitleList.add("公告");

        fragmentVpAdapter = new FragmentVpAdapter(getChildFragmentManager(),fragmentList,tabTitleList);
        viewPager.setAdapter(fragmentVpAdapter);
        // This must follow setAdapter, so the tabs are built from the pager that now has its
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        // The screen opens on index 1, the notice page titled 公告. getTabAt needs the tabs made by
        // setupWithViewPager, so this line must stay after it.
        tabLayout.getTabAt(1).select();
    }

    /**
     * 判断是否登录
     */
    private void judgeIsLogin() {
        // Only the exact stored value "1" counts as logged in, and any other value shows the
        // placeholder.
        if(SPUtil.getString("islogin").equals("1")){
            notLoginView.setVisibility(View.GONE);
        } else {
            notLoginView.setVisibility(View.VISIBLE);
        }
        // The button is looked up inside the placeholder. Its listener is set again on each check,
        // replacing the one from an earlier call.
        Button btnLogin = (Button) notLoginView.findViewById(R.id.layout_notlogin_radiusbutton);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //登录
                startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the flag when the screen comes back to the front.
        judgeIsLogin();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs for both hiding and showing.
        this.judgeIsLogin();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected String getEventId() {
        return null;
    }
}
