/*
 * Login screen with two tabs, SMS code and password, each a fragment paged by a ViewPager under a
 * TabLayout. The title bar gives a back icon that finishes the activity and a "注册" link to
 * RegistActivity, and a separate view opens AgreeActivity. Fragments and their tab titles live in
 * two parallel lists that are handed to FragmentVpAdapter.
 */
package com.mibelix.ldqb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mibelix.ldqb.R;
import com.mibelix.ldqb.adapter.FragmentVpAdapter;
import com.mibelix.ldqb.fragment.LoginDynamicFragment;
import com.mibelix.ldqb.fragment.LoginPasswordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：短信验证码登录和密码登录两个tab。
 * The two fragments store the user, set RESULT_OK and finish this activity themselves.
 */
public class LoginActivity extends AppBaseActivity {

    /**
     * Parallel to tabTitleList: index 0 is the SMS-code page and index 1 the password page, so
     * both lists must be filled in the same order and to the same length.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitleList = new ArrayList<>();

    public LoginActivity() {
        super(R.layout.activity_login);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        initTitle("登录", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setTv_Right("注册", getResources().getColor(R.color.colorMain), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegistActivity.class);
            }
        });
        findViewById(R.id.activity_login_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, AgreeActivity.class);
                // Passes "userAgreement" in the "from" extra for AgreeActivity to use.
                intent.putExtra("from", "userAgreement");
                startActivity(intent);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.activity_login_tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_login_viewpager);
        fragmentList.add(new LoginDynamicFragment());
        fragmentList.add(new LoginPasswordFragment());
        tabTitleList.add("验证码登录");
        tabTitleList.add("密码登录");
        viewPager.setAdapter(new FragmentVpAdapter(getSupportFragmentManager(), fragmentList, tabTitleList));
        // setupWithViewPager builds the tabs from the adapter's getPageTitle values, so it has to
        // run after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
