/*
 * Lets the user change their nickname. The text field is prefilled from the "data" intent extra.
 * The title bar's save button rejects empty input and otherwise posts the text under "userName"
 * through AdminHttp. When the request completes, the nickname is copied into the "user" object
 * cached in SPUtil and the screen closes. The save click hands over setUserNameSubscriber, which
 * is only assigned in getDataFromAPI, so that method must have run before the button is pressed.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

public class MyInfoEditActivity extends AppBaseActivity {

    private EditText nameEditText;
    private SubscriberListener<String> setUserNameSubscriber;//SubscriberListener：订阅者监听(String)

    public MyInfoEditActivity() {
        super(R.layout.activity_myinfoedit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        initTitle("昵称", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setTv_Right("保存", Color.parseColor("#000000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so a name made only of spaces is still
                // sent.
                if (nameEditText.getText().toString().equals("")) {
                    showToast("昵称不能为空！");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("userName", nameEditText.getText().toString());
                    // The map holds a single entry, the field's current text under "userName".
                    new AdminHttp(MyInfoEditActivity.this).setUserName(map, new ProgressSubscriber<>(MyInfoEditActivity.this, false, setUserNameSubscriber));
                }
            }
        });

        nameEditText = (EditText) findViewById(R.id.activity_myinfoedit_nameedittext);
        // The "data" extra is dereferenced with no null check, so any caller starting this screen
        // must put a non-null value under "data".
        nameEditText.setText(getIntent().getSerializableExtra("data").toString());
    }

    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
        // Listener passed to ProgressSubscriber by the save button; onNext only logs, and all
        // persistence happens in onCompleted.
        setUserNameSubscriber = new SubscriberListener<String>() {//SubscriberListener：订阅者监听(String)
            @Override
            public void onNext(String data) {
                Log.i("test","name: " + data);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCompleted() {
                //保存昵称到SPUtil中的"user"
                User user =(User) SPUtil.getObjectFromShare("user");
                // The name is read again from the text field here rather than taken from the
                // response string given to onNext, so the stored value is whatever the field holds
                // when the request completes.
                user.setUserName(nameEditText.getText().toString());
                SPUtil.saveObjectToShare("user",user);
                finish();
            }
        };
    }

    @Override
    protected String getMobEventId() {
        return null;
    }
}
