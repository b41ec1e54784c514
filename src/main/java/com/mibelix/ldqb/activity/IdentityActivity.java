/*
 * Shows the user's two verification options and a status label for each. initView looks up the
 * views and sends their clicks to onClick. There the credit option only shows a not-open toast,
 * and the real-name option opens SelfidentityActivity. onResume reads the cached User from shared
 * preferences each time the screen comes back, so the real-name label follows whatever is stored
 * at that moment.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.User;

public class IdentityActivity extends AppBaseActivity implements View.OnClickListener {


    private View zhimaIdentityView;
    private View selfIdentityView;
    private TextView zhimaStateTextView;
    private TextView shimingStateTextView;

    public IdentityActivity() {
        super(R.layout.activity_identity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        super.initView();
        initTitle("个人认证", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zhimaIdentityView = findViewById(R.id.activity_identity_zhimaidentity);
        selfIdentityView = findViewById(R.id.activity_identity_selfidentity);
        zhimaStateTextView = (TextView) findViewById(R.id.activity_identity_zhima_state);
        shimingStateTextView = (TextView) findViewById(R.id.activity_identity_self_state);
        zhimaIdentityView.setOnClickListener(this);
        selfIdentityView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no user is cached, both labels keep whatever text the layout gives them.
        if (SPUtil.getObjectFromShare("user") != null) {
            User user = (User) SPUtil.getObjectFromShare("user");
            Log.i("test", "onResume: " + user.toString());
            // A real name that is null or empty counts as unverified; any other value shows
            // verified.
            if (user.getRealName() == null || user.getRealName().equals("")) {
                shimingStateTextView.setText("未认证");
            } else {
                shimingStateTextView.setText("已认证");
            }
            // The credit label reads the same not-open notice whatever the stored credit flag is,
            // matching the toast in onClick.
            if (user.getZhimaCredit()) {
                zhimaStateTextView.setText("该功能暂未开放");
            } else {
                zhimaStateTextView.setText("该功能暂未开放");
            }

        }
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.activity_identity_zhimaidentity:
                ToastUtil.toastShortShow("该功能暂未开放");
                break;
            case R.id.activity_identity_selfidentity:
                startActivity(SelfidentityActivity.class);
                break;
        }
    }
}
