/*
 * Static customer-service screen that shows its layout under a fixed title, with a back button
 * that closes it.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mibelix.ldqb.R;

public class ContactActivity extends AppBaseActivity {

    public ContactActivity() {
        super(R.layout.activity_contact);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        initTitle("咨询客服", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        // The left icon only finishes this activity.
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
