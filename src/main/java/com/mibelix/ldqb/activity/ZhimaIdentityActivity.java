package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mibelix.baselibrary.net.subscriber.ProgressSubscriber;
import com.mibelix.baselibrary.net.subscriber.SubscriberListener;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.widgets.ClearEditText;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen where the user submits a real name and ID number for Zhima verification. Once the stored
 * user is marked verified, the fields are locked and the submit button is hidden.
 */
public class ZhimaIdentityActivity extends AppBaseActivity implements View.OnClickListener{

    private ClearEditText nameEditText,idcardEditText;
    private Button sureButton;
    private TextView infoTextView;

    @Override
    protected String getMobEventId() {
        return null;
    }

    public ZhimaIdentityActivity() {
        super(R.layout.activity_zhima_identity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle("用户认证",Color.parseColor("#ffffff"),Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoTextView = (TextView) findViewById(R.id.activity_selfidentity_info);
        nameEditText = (ClearEditText) findViewById(R.id.activity_selfidentity_nameEditText);
        idcardEditText = (ClearEditText) findViewById(R.id.activity_selfidentity_idcardEditText);
        sureButton = (Button) findViewById(R.id.activity_selfidentity_surebutton);
        sureButton.setOnClickListener(this);
        // Both fields share the same check, so typing in either one re-evaluates whether the
        // button can be used.
        nameEditText.addTextChangedListener(new TextListener());
        idcardEditText.addTextChangedListener(new TextListener());
        // When no user is stored, neither branch runs and the fields keep whatever state the
        // layout gives them.
        if(SPUtil.getObjectFromShare("user")!=null) {
            User user = (User) SPUtil.getObjectFromShare("user");
            if (user.getZhimaCredit()) {
                infoTextView.setText("已通过芝麻验证");
                nameEditText.setEnabled(false);
                idcardEditText.setEnabled(false);
                // The fields are made unfocusable as well as disabled, so the verified values stay
                // read-only.
                nameEditText.setFocusable(false);
                idcardEditText.setFocusable(false);
                nameEditText.setText(user.getRealName());
                idcardEditText.setText(user.getIdNum());
                sureButton.setVisibility(View.GONE);
            } else {
                infoTextView.setText("请填写本人的真实信息");
                nameEditText.setEnabled(true);
                idcardEditText.setEnabled(true);
                sureButton.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_selfidentity_surebutton:
                Map<String ,String > map = new HashMap<>();
                map.put("name",nameEditText.getText().toString());
                map.put("idNum",idcardEditText.getText().toString());
                // This sends whatever verifySubscriber holds at tap time, so getDataFromAPI must
                // have assigned it before the button can be pressed.
                new AdminHttp(this).ZhimaCredit(map, new ProgressSubscriber<String>(verifySubscriber,this));
                break;
            default:
                break;
        }
    }

    private SubscriberListener<String> verifySubscriber;

    @Override
    protected void getDataFromAPI() {
        super.getDataFromAPI();
        verifySubscriber = new SubscriberListener<String>() {
            @Override
            public void onNext(String o) {

            }
            @Override
            public void onError() {

            }
            // Success is handled only here; onNext ignores the payload and onError does nothing.
            @Override
            public void onCompleted() {
                showToast("芝麻认证成功");
                User user = (User) SPUtil.getObjectFromShare("user");
                // The verified flag, name and ID number are written back to the stored user so the
                // next visit opens in the locked state showing them.
                user.setZhimaCredit(true);
                user.setRealName(nameEditText.getText().toString());
                user.setIdNum(idcardEditText.getText().toString());
                SPUtil.saveObjectToShare("user", user);
                finish();
            }
        };
    }
    private class TextListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Only emptiness is checked. Whitespace counts as content, and the ID number's format
            // is left to the server.
            if (nameEditText.getText().length() != 0 && idcardEditText.getText().length() != 0 ) {
                sureButton.setBackgroundResource(R.drawable.button_radius_4_bg_1abc9c);
                sureButton.setEnabled(true);
            } else {
                sureButton.setBackgroundResource(R.drawable.button_radius_4_bg_b2b2b2);
                sureButton.setEnabled(false);
            }
        }
    }
}
