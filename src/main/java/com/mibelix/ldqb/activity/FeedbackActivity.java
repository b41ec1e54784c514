/*
 * Lets the user type free-text feedback and send it to the server. Tapping submit puts the text
 * under the key "content" and passes it to AdminHttp with a ProgressSubscriber that wraps the
 * listener built in initSub. When the request completes, that listener shows a success toast and
 * closes the screen. initView builds the listener before it attaches the click handler, so the
 * listener already exists by the first click.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppBaseActivity implements View.OnClickListener {


    @BindView(R.id.activity_feedback_submit)
    Button btnSubmit ;
    @BindView(R.id.activity_feedback_edittext)
    EditText etContent ;

    /**
     * Created once in initSub and reused for every submission. Only onCompleted reacts; onNext and
     * onError are left empty.
     */
    SubscriberListener<String> feedbackSubscriber ;

    public FeedbackActivity(){
        super(R.layout.activity_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to run before the steps below touch the views, otherwise btnSubmit and
        // etContent are still null.
        ButterKnife.bind(this) ;
        initTitlebar();
        initSub() ;
        btnSubmit.setOnClickListener(this);
    }

    private void initSub() {
        feedbackSubscriber = new SubscriberListener<String>() {
            @Override
            public void onNext(String feedback) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCompleted() {
                ToastUtil.toastShortShow("提交成功");
                finish();
            }
        } ;
    }

    private void initTitlebar() {
        initTitle("意见反馈", Color.parseColor("#ffffff"), Color.parseColor("#000000")) ;
        mTitle.setIv_left(R.drawable.nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_feedback_submit :
                // Empty text sends nothing and shows no message. Whitespace-only text does not
                // count as empty here, so it is sent as is.
                if(!TextUtils.isEmpty(etContent.getText().toString())) {
                    Map<String, String> mapNet = new HashMap<>();
                    mapNet.put("content", etContent.getText().toString());
                    new AdminHttp(this).setUserFeedBack(mapNet, new ProgressSubscriber<String>(this, true, feedbackSubscriber));
                }
                break ;
        }
    }
}
