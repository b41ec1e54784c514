/*
 * Real-name verification screen. initView finds the views by id and adds text watchers that enable
 * the confirm button only when both fields hold text. onResume reads the cached User; if it
 * already has a real name, the screen shows it read-only and hides the button. A click submits the
 * name and ID number through AdminHttp.verfRealName, using the listener that getDataFromAPI
 * creates, so the click path depends on getDataFromAPI having run first. When the request
 * completes, the submitted values are copied into the cached User, which is saved, and the screen
 * closes.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.widgets.ClearEditText;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

//实名认证界面
public class SelfidentityActivity extends AppBaseActivity implements View.OnClickListener
{
    private TextView infoTextView;
    private ClearEditText nameEditText, idcardEditText;
    private Button sureButton;
    /**
     * Created in getDataFromAPI and passed to every verification request.
     */
    private SubscriberListener<String> verifySubscriber;
    /**
     * Replaced on each click and kept in a field so that onCompleted can copy the submitted values
     * into the cached User.
     */
    private Map<String,String> map;

    public SelfidentityActivity() {
        super(R.layout.activity_selfidentity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void initView()
    {
        super.initView();
        initTitle("用户认证", Color.parseColor("#ffffff"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        infoTextView = (TextView) findViewById(R.id.activity_selfidentity_info);
        nameEditText = (ClearEditText) findViewById(R.id.activity_selfidentity_nameEditText);
        idcardEditText = (ClearEditText) findViewById(R.id.activity_selfidentity_idcardEditText);
        sureButton = (Button) findViewById(R.id.activity_selfidentity_surebutton);
        sureButton.setOnClickListener(this);
        // Each field gets its own TextListener, but both run the same check against the two
        // fields.
        nameEditText.addTextChangedListener(new TextListener());
        idcardEditText.addTextChangedListener(new TextListener());
    }

    /**
     * 判断输入框是否有文本
     */
    private class TextListener implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // The button is enabled only when both fields have text. For example, a name "A" with
            // an empty ID leaves it grey and disabled.
            if(nameEditText.getText().length() != 0 && idcardEditText.getText().length() != 0) {
                sureButton.setBackgroundResource(R.drawable.button_radius_4_bg_1abc9c);
                sureButton.setEnabled(true);
            }
            else {
                sureButton.setBackgroundResource(R.drawable.button_radius_4_bg_b2b2b2);
                sureButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // With no cached user, neither branch runs, and the views keep their layout defaults.
        if (SPUtil.getObjectFromShare("user") != null)
        {
            User user = (User) SPUtil.getObjectFromShare("user");
            // A real name that is null or empty both count as not yet verified.
            if (user.getRealName() != null && !user.getRealName().equals(""))
            {
                infoTextView.setText("身份证已通过验证");
                nameEditText.setEnabled(false);
                idcardEditText.setEnabled(false);
                nameEditText.setFocusable(false);
                idcardEditText.setFocusable(false);
                // setText fires afterTextChanged, which may enable the button again, but the
                // button is hidden right afterwards.
                nameEditText.setText(user.getRealName());
                idcardEditText.setText(user.getIdNum());
                sureButton.setVisibility(View.GONE);
            }
            else
            {
                infoTextView.setText("请填写本人的真实信息");
                nameEditText.setEnabled(true);
                idcardEditText.setEnabled(true);
                sureButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the confirm button is handled here; any other id does nothing.
        switch (view.getId()){
            case R.id.activity_selfidentity_surebutton:
                map = new HashMap<>();
                map.put("realName",nameEditText.getText().toString());
                map.put("idNum",idcardEditText.getText().toString());
                new AdminHttp(this).verfRealName(map,new ProgressSubscriber<String>(this,false,verifySubscriber));
                break;
        }
    }

    @Override
    protected void getDataFromAPI()
    {
        super.getDataFromAPI();
        // onNext and onError are empty, so a failed verification shows nothing here and leaves the
        // cached User unchanged.
        verifySubscriber = new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCompleted() {
                showToast("实名认证成功");
                // Reads the cached User again, since it may have changed after onResume.
                User user = (User) SPUtil.getObjectFromShare("user");
                // Goes through the submitted map and copies the value under each known key into
                // the matching User field.
                for (Map.Entry<String,String> entry:map.entrySet()){
                    if (entry.getKey().equals("realName"))
                        user.setRealName(entry.getValue());
                    if (entry.getKey().equals("idNum"))
                        user.setIdNum(entry.getValue());
                }
                // The updated User is saved before finish, so the next onResume shows the verified
                // state.
                SPUtil.saveObjectToShare("user",user);
                finish();
            }
        };
    }
}
