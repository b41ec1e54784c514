/*
 * Lets a user log in with a phone number and a one-time SMS code. Tapping the code link checks the
 * number and requests a code; when that request completes, the link is locked behind a 60-second
 * countdown. Tapping the login button checks both inputs and sends them. A completed login stores
 * the returned user and a login flag in shared preferences, registers any device token, and
 * finishes the host activity with RESULT_OK. The click handler and onDestroyView share the timer
 * field, and onDestroyView cancels it.
 */
package com.mibelix.ldqb.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mibelix.baselibrary.BaseFragment;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.baselibrary.utils.ToastUtil;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.application.MyApplication;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.subscriber.ProgressSubscriber;
import com.mibelix.ldqb.subscriber.SubscriberListener;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 动态密码登录
 */

public class LoginDynamicFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.fragment_login_dynamic_edittext_phone)
    EditText etPhone;
    @BindView(R.id.fragment_login_dynamic_edittext_checkcode)
    EditText etCheckCode;
    @BindView(R.id.fragment_login_dynamic_textview_checkcode)
    TextView tvCheckCode;
    @BindView(R.id.fragment_login_dynamic_btn)
    Button btnLogin;

    /**
     * Built in initSub but passed to no request; the login button builds its own listener with the
     * same handling.
     */
    private SubscriberListener<User> getUserSubscriber;

    /** The code link's countdown; cancelled with the view, whose link it updates. */
    private CountDownTimer timer;

    public LoginDynamicFragment() {
        // The @BindView ids below are looked up in the layout passed here.
        super(R.layout.fragment_login_dynamic);
    }

    @Override
    protected String getEventId() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The @BindView fields stay null until this bind, so it must run before the listeners are
        // attached.
        ButterKnife.bind(this, view);
        // initSub touches no views, so its place in this order does not change how the clicks
        // behave.
        initSub();
        tvCheckCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }


    private void initSub() {
        getUserSubscriber = new SubscriberListener<User>() {
            @Override
            public void onNext(User obj) {
                // The stored "user" object and the "1" flag are read elsewhere to decide login
                // state; MeFragment compares "islogin" with "1" to choose its logged-in header.
                SPUtil.saveObjectToShare("user", obj);
                SPUtil.saveString("islogin", "1");
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCompleted() {
                // The device token is sent only when one has been set. Its result is just logged
                // and does not hold up finishing the activity below.
                if(MyApplication.mDeviceToken!=null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("deviceToken", MyApplication.mDeviceToken);
                    map.put("deviceType", "android");

                    new AdminHttp(getActivity()).setDeviceToken(map, new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("test", "login device token set failed: " + e.getMessage());

                        }

                        @Override
                        public void onNext(String s) {
                            Log.i("test", "login device token set sucessful: ");
                        }
                    });
                }
                // Setting RESULT_OK before finish tells the activity that started this screen that
                // the login succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer stays null until a code has been sent once. Cancelling it stops ticks that
        // would otherwise keep writing to the destroyed view's link.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_login_dynamic_textview_checkcode:
                // Only the length is checked, so any 11 characters pass; the isEmpty test is
                // already covered by the length test.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11) {
                    new AdminHttp(getActivity()).getCheckCode(etPhone.getText().toString(), new ProgressSubscriber<String>(getActivity(), false, new SubscriberListener<String>() {
                        @Override
                        public void onNext(String obj) {

                        }

                        @Override
                        public void onError() {
                            // On failure the link stays clickable, so the user can ask again at
                            // once.
                            ToastUtil.toastShortShow("验证码发送失败");
                        }

                        @Override
                        public void onCompleted() {
                            ToastUtil.toastShortShow("验证码发送成功，请尽快使用");
                            // The link is locked and greyed only after the send completes, so a
                            // failed request never starts the countdown.
                            tvCheckCode.setClickable(false);
                            tvCheckCode.setTextColor(getResources().getColor(R.color.color_999999));
                            // Counts down 60 seconds in 1-second steps. Integer division floors
                            // the remainder, so 59,400 ms left shows "59s". A later code request
                            // replaces this field, but the link cannot be clicked while a
                            // countdown runs.
                            timer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tvCheckCode.setText(millisUntilFinished / 1000 + "s");
                                }

                                @Override
                                public void onFinish() {
                                    // Restores the link's text, colour and clickability once the
                                    // minute is over.
                                    tvCheckCode.setClickable(true);
                                    tvCheckCode.setText("获取验证码");
                                    tvCheckCode.setTextColor(getResources().getColor(R.color.colorMain));
                                }
                            }.start();
                        }
                    }));
                } else {
                    ToastUtil.toastShortShow("请填写正确的11位手机号码");
                }
                break;
            case R.id.fragment_login_dynamic_btn:
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11) {
                    // An empty code stops here with a toast; the code's length and format are not
                    // checked.
                    if (TextUtils.isEmpty(etCheckCode.getText().toString())) {
                        ToastUtil.toastShortShow("请填写短信验证码");
                        return;
                    }
                    // This listener repeats initSub's handling instead of using getUserSubscriber.
                    ProgressSubscriber<User> subscriber = new ProgressSubscriber<User>(getActivity(), true, new SubscriberListener<User>() {
                        @Override
                        public void onNext(User obj) {
                            SPUtil.saveObjectToShare("user", obj);
                            SPUtil.saveString("islogin", "1");
                        }

                        // Nothing runs here, so after a failed login the screen stays open with
                        // the inputs as typed.
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onCompleted() {
                            if(MyApplication.mDeviceToken!=null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("deviceToken", MyApplication.mDeviceToken);
                                map.put("deviceType", "android");
                                // Unlike the plain Subscriber in initSub, this token request is
                                // wrapped in a ProgressSubscriber, with the same false flag used
                                // for the code request.
                                new AdminHttp(getActivity()).setDeviceToken(map, new ProgressSubscriber<String>(getActivity(), false, new SubscriberListener<String>() {
                                    @Override
                                    public void onNext(String s) {
                                        Log.i("test", "login device token set sucessful: ");
                                    }

                                    @Override
                                    public void onError() {
                                        Log.i("test", "login device token set failed: ");
                                    }

                                    @Override
                                    public void onCompleted() {

                                    }
                                }));
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                    // The phone number and code are read again from the fields when the request is
                    // sent; the outcome of that request drives the listener above.
                    new AdminHttp(getActivity()).login(etPhone.getText().toString(), etCheckCode.getText().toString(), subscriber);

                } else {
                    ToastUtil.toastShortShow("请填写正确的11位手机号码");
                }
                break;
            default:
                break;
        }
    }
}
