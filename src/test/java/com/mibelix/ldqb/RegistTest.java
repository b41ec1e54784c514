/*
 * Drives registration through the test server. The success path asks for an SMS code, reads the
 * code the stub server issued, registers, closes the success dialog, and then logs in with the new
 * credentials to prove the account exists. The failure path fills the form one field at a time, so
 * each validation toast fires in turn before a wrong code is refused.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.mibelix.ldqb.activity.RegistActivity;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.server.BackendServer;

/** RegistActivity. */
public class RegistTest extends AppTestBase {

    @Test
    public void registersAndSuccessDialogCloses() {
        String phone = "13300000201";
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(activity, R.id.regist_activity_et_phone, phone);
        click(activity, R.id.regist_activity_tv_get_checkcode);
        waitFor(() -> "验证码发送成功，请尽快使用".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.regist_activity_et_password, "password1");
        // BackendServer.lastSmsCode returns the code the stub server sent to this phone, in place
        // of the user reading the SMS.
        type(activity, R.id.regist_activity_et_checkcode, BackendServer.lastSmsCode(phone));
        click(activity, R.id.regist_activity_btn_regist);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button's handler left queued, so the activity's
        // finish can be seen before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phone);
        map.put("password", "password1");
        // Logging in with the same phone and password can succeed only if registration stored the
        // account.
        User user = await(s -> new AdminHttp(activity).loginByPassword(map, s));
        assertEquals(phone, user.getPhoneNum());
    }

    @Test
    public void eachCheckToastsAndServerRefusalFails() {
        String phone = "13300000202";
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Ten digits is one short, so both the code request and the registration must refuse the
        // number before any other check runs.
        type(activity, R.id.regist_activity_et_phone, "1330000020");
        click(activity, R.id.regist_activity_tv_get_checkcode);
        assertEquals("请填写正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.regist_activity_btn_regist);
        assertEquals("请填写正确的11位手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.regist_activity_et_phone, phone);
        // Seven characters fails the length rule, and the next value, eight characters, passes it,
        // so a password needs at least eight.
        type(activity, R.id.regist_activity_et_password, "passwor");
        click(activity, R.id.regist_activity_btn_regist);
        assertEquals("请填写8位以上的密码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.regist_activity_et_password, "password");
        click(activity, R.id.regist_activity_btn_regist);
        assertEquals("请填写短信验证码", ShadowToast.getTextOfLatestToast());
        // This phone was never sent a code, so any code is wrong and the server refuses the
        // registration.
        type(activity, R.id.regist_activity_et_checkcode, "123456");
        click(activity, R.id.regist_activity_btn_regist);
        // After the refusal toast, the latest alert dialog must still be the progress dialog.
        // ProgressDialog is itself an AlertDialog, so no success dialog came after it.
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        // only the progress dialog was shown, no success dialog
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(activity.isFinishing());
    }
}
