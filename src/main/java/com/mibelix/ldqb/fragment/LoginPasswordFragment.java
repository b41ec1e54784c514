/*
 * Lets a user log in with a phone number and a password. The bound button click accepts an
 * 11-character number and a password of at least eight characters, then posts both as a map. On
 * completion it stores the returned user and the login flag, registers any device token, and
 * finishes the host activity with RESULT_OK.
 */
package com.mibelix.ldqb.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * 密码登录
 */

public class LoginPasswordFragment extends BaseFragment {

    @BindView(R.id.login_password_fragment_et_phone)
    EditText etPhone;
    @BindView(R.id.login_password_fragment_et_password)
    EditText etPassword;
    @BindView(R.id.login_password_fragment_btn_logim)
    Button btnLogin;

    public LoginPasswordFragment() {
        super(R.layout.fragment_login_password);
    }

    @Override
    protected String getEventId() {
        return null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Besides filling the fields, this bind attaches the @OnClick handler below to the login
        // button through the binding class.
        ButterKnife.bind(this, view);
    }

    @OnClick({R.id.login_password_fragment_btn_logim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_password_fragment_btn_logim:
                // The number must be exactly 11 characters; "1380013800" has ten and gets the
                // toast at the end of this branch.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11) {
                    // A seven-character password such as "abc1234" is rejected. Eight or more
                    // characters pass, and no other rule applies.
                    if (TextUtils.isEmpty(etPassword.getText().toString()) || etPassword.getText().toString().length()<8) {
                        ToastUtil.toastShortShow("请填写8位以上的密码");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    // The login request receives the two inputs under these two keys.
                    map.put("phoneNum", etPhone.getText().toString());
                    map.put("password", etPassword.getText().toString());
                    new AdminHttp(getActivity()).loginByPassword(map, new ProgressSubscriber<User>(getActivity(), true, new SubscriberListener<User>() {
                        @Override
                        public void onNext(User obj) {
                            // These are the same keys the dynamic login writes, so either way of
                            // logging in leaves other screens with the same logged-in state.
                            SPUtil.saveObjectToShare("user", obj);
                            SPUtil.saveString("islogin", "1");
                        }

                        // Nothing runs on failure, so the screen stays open for another try.
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onCompleted() {
                            // The token registration is started but not awaited; its outcome is
                            // only logged.
                            if(MyApplication.mDeviceToken!=null) {
                                Map<String, String> map = new HashMap<>();
                                map.put("deviceToken", MyApplication.mDeviceToken);
                                map.put("deviceType", "android");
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
                            // RESULT_OK and finish run whether or not a device token exists.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }));
                } else {
                    ToastUtil.toastShortShow("请填写正确的11位手机号码");
                }
                break;
        }
    }
}
