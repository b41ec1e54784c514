/*
 * Tests LoginActivity's two login forms against the stub backend: SMS code with its resend
 * countdown, password login, and the input checks that stop both. Each test first registers a
 * phone through registered, which signs in and then clears the stored user and the islogin flag,
 * so the screen starts logged out. A successful login is judged by three things: the activity
 * finishes with RESULT_OK, islogin becomes "1", and the stored user has the phone.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.RegistActivity;
import com.mibelix.ldqb.application.MyApplication;
import com.mibelix.ldqb.entity.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.BackendServer;

/** LoginActivity, SMS-code and password login. */
public class LoginTest extends AppTestBase {

    /**
     * Runs after every test so a device token set in one test does not carry into the next through
     * the static field.
     */
    @After
    public void noToken() {
        MyApplication.mDeviceToken = null;
    }

    /** Registers the phone (password "password1") and leaves the app logged out. */
    private static void registered(String phone) {
        signIn(phone);
        // Clearing the saved user and the islogin string ends the session signIn left, while the
        // account stays registered on the backend.
        SPUtil.saveObjectToShare("user", null);
        SPUtil.saveString("islogin", "");
    }

    private static ActivityController<LoginActivity> openLogin() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Waits for the password form's phone field, since the forms are not yet in the view tree
        // when setup returns.
        waitFor(() -> controller.get().findViewById(R.id.login_password_fragment_et_phone) != null);
        return controller;
    }

    @Test
    public void smsLoginWithCountdownSendsTokenAndReturnsOk() {
        String phone = "13300000101";
        registered(phone);
        // The token is set before login; the test ends by waiting for the "test" log tag to report
        // that the token was set.
        MyApplication.mDeviceToken = "token-g3";
        ActivityController<LoginActivity> controller = openLogin();
        LoginActivity activity = controller.get();
        TextView codeLink = activity.findViewById(R.id.fragment_login_dynamic_textview_checkcode);
        type(activity, R.id.fragment_login_dynamic_edittext_phone, phone);
        click(activity, R.id.fragment_login_dynamic_textview_checkcode);
        waitFor(() -> "验证码发送成功，请尽快使用".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the link is locked and shows the seconds left; accepting 59 or 60
        // allows for one tick having passed when it is read.
        assertFalse(codeLink.isClickable());
        assertTrue(codeLink.getText().toString().matches("(59|60)s"));
        // Advancing the main looper 61 seconds runs out the whole countdown, after which the link
        // text and clickability are back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeLink.getText().toString());
        assertTrue(codeLink.isClickable());

        // a second code, and login before its countdown ends
        click(activity, R.id.fragment_login_dynamic_textview_checkcode);
        waitFor(() -> !codeLink.isClickable());
        // BackendServer.lastSmsCode gives the code most recently sent to this phone, the second
        // one here.
        type(activity, R.id.fragment_login_dynamic_edittext_checkcode, BackendServer.lastSmsCode(phone));
        click(activity, R.id.fragment_login_dynamic_btn);
        waitFor(activity::isFinishing);
        // The activity goes through pause, stop and destroy first, so the next 61 seconds pass
        // with the screen gone.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the countdown no longer runs
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", SPUtil.getString("islogin"));
        assertEquals(phone, ((User) SPUtil.getObjectFromShare("user")).getPhoneNum());
        waitFor(() -> ShadowLog.getLogsForTag("test").stream()
                .anyMatch(l -> l.msg.startsWith("login device token set sucessful")));
    }

    @Test
    public void passwordLoginReturnsOkAndRegistrationIsReachable() {
        String phone = "13300000102";
        registered(phone);
        LoginActivity activity = openLogin().get();
        // tv_right starts registration; the login screen stays open, and the test goes on to log
        // in from it.
        click(activity, R.id.tv_right);
        nextStarted(RegistActivity.class);
        type(activity, R.id.login_password_fragment_et_phone, phone);
        type(activity, R.id.login_password_fragment_et_password, "password1");
        click(activity, R.id.login_password_fragment_btn_logim);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", SPUtil.getString("islogin"));
        assertEquals(phone, ((User) SPUtil.getObjectFromShare("user")).getPhoneNum());
    }

    @Test
    public void phoneCodeAndPasswordChecks() {
        String phone = "13300000103";
        registered(phone);
        LoginActivity activity = openLogin().get();
        // Each of the three buttons is tried with a ten-digit phone typed into both forms, so the
        // 11-digit check is seen from the code link and from both login buttons.
        for (int id : new int[]{R.id.fragment_login_dynamic_textview_checkcode, R.id.fragment_login_dynamic_btn,
                R.id.login_password_fragment_btn_logim}) {
            type(activity, R.id.fragment_login_dynamic_edittext_phone, "1330000010");
            type(activity, R.id.login_password_fragment_et_phone, "1330000010");
            click(activity, id);
            assertEquals("请填写正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        }
        type(activity, R.id.fragment_login_dynamic_edittext_phone, phone);
        click(activity, R.id.fragment_login_dynamic_btn);
        // A valid phone with no code stops at the missing-code toast, which is checked at once
        // without waiting.
        assertEquals("请填写短信验证码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.login_password_fragment_et_phone, phone);
        // Seven characters fail the length check; "password" has eight and passes it, but the
        // backend rejects it because the account was registered with "password1".
        type(activity, R.id.login_password_fragment_et_password, "passwor");
        click(activity, R.id.login_password_fragment_btn_logim);
        assertEquals("请填写8位以上的密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.login_password_fragment_et_password, "password");
        click(activity, R.id.login_password_fragment_btn_logim);
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected login leaves the screen open and islogin still empty.
        assertFalse(activity.isFinishing());
        assertEquals("", SPUtil.getString("islogin"));
    }
}
