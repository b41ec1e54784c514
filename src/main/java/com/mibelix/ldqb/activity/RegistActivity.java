/*
 * Registration screen built from a phone field, a password field and an SMS check-code field. Both
 * clickable views are routed through one onClick, which validates the input and then calls
 * AdminHttp through a ProgressSubscriber. A check-code request that completes disables the "get
 * code" link for a 60-second countdown. A registration that completes shows a dialog whose button
 * closes the screen. Each title bar button only finishes the activity.
 */
package com.mibelix.ldqb.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mibelix.baselibrary.utils.DialogUtil;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends AppBaseActivity{

    /**
     * The bound view fields are package-private so that RegistActivity_ViewBinding can assign them
     * when ButterKnife.bind runs.
     */
    @BindView(R.id.regist_activity_et_phone)
    EditText etPhone;
    @BindView(R.id.regist_activity_et_password)
    EditText etPassword;
    @BindView(R.id.regist_activity_et_checkcode)
    EditText etCheckCode;
    @BindView(R.id.regist_activity_tv_get_checkcode)
    TextView tvGetCheckCode;
    @BindView(R.id.regist_activity_btn_regist)
    Button btnRegist;

    public RegistActivity() {
        super(R.layout.activity_regist);
    }

    @Override
    public void initView() {
        super.initView();
        // Binding runs after super.initView and before initTitleBar, so every bound field is set
        // before any click can reach onClick.
        ButterKnife.bind(this);

        initTitleBar();
    }

    private void initTitleBar() {
        initTitle("注册", getResources().getColor(R.color.color_f5), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.nav_back_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand "登录" (login) text does the same thing as the back icon and simply
        // finishes this activity.
        mTitle.setTv_Right("登录", getResources().getColor(R.color.colorMain), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getMobEventId() {
        return null;
    }

    /**
     * ButterKnife attaches debounced listeners to both ids and forwards their clicks here, so the
     * switch tells the two clicks apart by view id.
     */
    @OnClick({R.id.regist_activity_tv_get_checkcode, R.id.regist_activity_btn_regist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_activity_tv_get_checkcode://获取验证码
                // Only emptiness and a length of exactly 11 characters are checked. A 10-character
                // entry, for example, gets the toast in the else branch and sends no request.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11) {
                    //获取验证码http请求
                    new AdminHttp(this).getCheckCode(etPhone.getText().toString(),
                            new ProgressSubscriber<String>(this, false, new SubscriberListener<String>() {
                                // The string returned by the request is ignored; success is
                                // handled only in onCompleted.
                                @Override
                                public void onNext(String s) {
                                }

                                @Override
                                public void onError() {
                                    ToastUtil.toastShortShow("验证码发送失败");
                                }

                                // The success toast and the countdown start only here, so a
                                // request that ends in onError leaves the link clickable.
                                @Override
                                public void onCompleted() {
                                    ToastUtil.toastShortShow("验证码发送成功，请尽快使用");
                                    // The link stays unclickable until the timer finishes, which
                                    // keeps a new request from being sent during the countdown.
                                    tvGetCheckCode.setClickable(false);
                                    tvGetCheckCode.setTextColor(getResources().getColor(R.color.color_999999));
                                    // The timer runs 60000 ms in total with 1000 ms ticks. Integer
                                    // division truncates the label, so 59500 ms remaining shows as
                                    // "59s".
                                    CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            tvGetCheckCode.setText(millisUntilFinished/1000+"s");
                                        }

                                        // Restores the link's clickability, its original label and
                                        // the main color that was replaced by grey when the
                                        // countdown started.
                                        @Override
                                        public void onFinish() {
                                            tvGetCheckCode.setClickable(true);
                                            tvGetCheckCode.setText("获取验证码");
                                            tvGetCheckCode.setTextColor(getResources().getColor(R.color.colorMain));
                                        }
                                    };
                                    timer.start();
                                }
                            }));
                } else {
                    ToastUtil.toastShortShow("请填写正确的11位手机号码");
                }
                break;
            case R.id.regist_activity_btn_regist://注册
                // Checks run in this order: phone, then password, then check code. The first one
                // that fails shows its toast, and no request is sent.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11) {
                    // Any password of 8 or more characters is accepted; one of 7 characters or
                    // fewer, or an empty one, is rejected.
                    if (TextUtils.isEmpty(etPassword.getText().toString()) || etPassword.getText().toString().length() < 8) {
                        ToastUtil.toastShortShow("请填写8位以上的密码");
                    } else {
                        if (TextUtils.isEmpty(etCheckCode.getText().toString())) {
                            ToastUtil.toastShortShow("请填写短信验证码");
                        } else {
                            // The keys phoneNum, password and checkCode are the field names that
                            // regist receives for the request.
                            Map<String, String> map = new HashMap<>();
                            map.put("phoneNum", etPhone.getText().toString());
                            map.put("password", etPassword.getText().toString());
                            map.put("checkCode", etCheckCode.getText().toString());
                            // This uses a raw SubscriberListener, so onNext receives a plain
                            // Object. Unlike the check-code request, it passes true to
                            // ProgressSubscriber.
                            new AdminHttp(this).regist(map, new ProgressSubscriber<>(this, true, new SubscriberListener() {
                                @Override
                                public void onNext(Object o) {
                                }

                                @Override
                                public void onError() {
                                    ToastUtil.toastShortShow("注册失败");
                                }

                                @Override
                                public void onCompleted() {
                                    ToastUtil.toastShortShow("注册成功");
                                    // The success toast and the dialog appear together; the screen
                                    // closes only when the dialog's confirm button is pressed.
                                    DialogUtil.getAlertDialog(RegistActivity.this, "注册成功", "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                                }
                            }));
                        }
                    }
                } else {
                    ToastUtil.toastShortShow("请填写正确的11位手机号码");
                }
                break;
            default:
                break;
        }
    }
}
