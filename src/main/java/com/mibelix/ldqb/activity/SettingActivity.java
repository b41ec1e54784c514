/*
 * Settings menu with five clickable rows that are all dispatched by one onClick. Four rows open
 * other screens. The logout row calls AdminHttp.logout, and only when that request completes does
 * it clear the cached user, set the islogin flag to "0" and close the menu.
 */
package com.mibelix.ldqb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

//////////////
// 设置界面
//////////////
public class SettingActivity extends AppBaseActivity implements View.OnClickListener{
    private View normalView, aboutUsView, logoutView, feedbackView, faqView;

    public SettingActivity() {
        super(R.layout.activity_setting);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView()
    {
        super.initView();
        initTitle("设置", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        normalView = findViewById(R.id.activity_setting_nomal);
        aboutUsView = findViewById(R.id.activity_setting_aboutus);
        logoutView = findViewById(R.id.activity_setting_logout);
        feedbackView = findViewById(R.id.activity_setting_feedback);
        faqView = findViewById(R.id.activity_setting_faq);
        // The activity itself is the listener for every row, and onClick picks the action by view
        // id.
        normalView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        faqView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.activity_setting_nomal:
                startActivity(NormalActivity.class);
                break;
            case R.id.activity_setting_aboutus:
                // The "about us" page reuses AgreeActivity, told apart by the extra "from" set to
                // "aboutUs".
                startActivity(new Intent(this, AgreeActivity.class).putExtra("from", "aboutUs"));
                break;
            case R.id.activity_setting_faq:
                startActivity(FAQActivity.class);
                break;
            case R.id.activity_setting_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.activity_setting_logout:
                // onError is empty, so when the logout request fails the local login state stays
                // as it was.
                new AdminHttp(this).logout(new ProgressSubscriber<BaseModel>(this,true, new SubscriberListener<BaseModel>(){
                    @Override
                    public void onNext(BaseModel o) {

                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onCompleted() {
                        // The saved user is set to null and islogin to "0" only after the server
                        // call completes, so local state changes only when the logout succeeds.
                        SPUtil.saveObjectToShare("user",null);
                        SPUtil.saveString("islogin","0");
                        finish();
                    }
                }));
        }
    }
}
