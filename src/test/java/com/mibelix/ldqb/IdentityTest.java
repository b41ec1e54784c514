/*
 * Covers the identity flow for a signed-in user. It checks IdentityActivity's state label, the
 * closed Zhima entry, and real-name verification in SelfidentityActivity with a rejected and then
 * an accepted ID number; a second test runs the Zhima screen. Each accepted submission is checked
 * three ways: the screen finishes, the user stored under "user" in SPUtil carries the new fields,
 * and AdminHttp.getUserInfo returns them from the backend. Reopening each screen afterwards shows
 * the verified state with input closed.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.IdentityActivity;
import com.mibelix.ldqb.activity.SelfidentityActivity;
import com.mibelix.ldqb.activity.ZhimaIdentityActivity;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Identity: real-name verification and the Zhima screen. */
public class IdentityTest extends AppTestBase {

    /**
     * An 18-character ID number that both verification screens accept, shared by the two tests.
     */
    private static final String ID = "11010519491231002X";

    @Test
    public void realNameVerifiedThenLocked() {
        signIn("13400000011");
        // The controller is kept so the same IdentityActivity can later be paused and resumed to
        // show the new state.
        ActivityController<IdentityActivity> controller = Robolectric.buildActivity(IdentityActivity.class).setup();
        IdentityActivity identity = controller.get();
        assertEquals("未认证", text(identity.findViewById(R.id.activity_identity_self_state)));
        // The Zhima entry on this screen only shows a toast and starts nothing.
        identity.findViewById(R.id.activity_identity_zhimaidentity).performClick();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        identity.findViewById(R.id.activity_identity_selfidentity).performClick();
        // The intent that the tap recorded is used to build the real SelfidentityActivity, since
        // Robolectric only records started activities and does not launch them.
        Activity self = Robolectric.buildActivity(SelfidentityActivity.class, nextStarted(SelfidentityActivity.class)).setup().get();
        Button sure = self.findViewById(R.id.activity_selfidentity_surebutton);
        EditText name = self.findViewById(R.id.activity_selfidentity_nameEditText);
        EditText idNum = self.findViewById(R.id.activity_selfidentity_idcardEditText);
        name.setText("张三");
        // The sure button stays disabled until both fields have text: a name alone is not enough,
        // while any ID text, even five digits, enables it.
        assertFalse(sure.isEnabled());
        idNum.setText("12345");
        assertTrue(sure.isEnabled());
        // A malformed number is rejected with a format toast; the screen stays open and the stored
        // user gains no real name.
        sure.performClick();
        waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(self.isFinishing());
        assertNull(((User) SPUtil.getObjectFromShare("user")).getRealName());

        idNum.setText(ID);
        sure.performClick();
        waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(self.isFinishing());
        User stored = (User) SPUtil.getObjectFromShare("user");
        assertEquals("张三 " + ID, stored.getRealName() + " " + stored.getIdNum());
        // Reads the user back from the backend through AdminHttp.getUserInfo, separately from the
        // locally stored copy.
        User server = AppTestBase.<User>await(s -> new AdminHttp(RuntimeEnvironment.getApplication()).getUserInfo(s));
        assertEquals("张三 " + ID, server.getRealName() + " " + server.getIdNum());

        // The label is checked only after pause and resume, by which time the activity shows the
        // updated user.
        controller.pause().resume();
        assertEquals("已认证", text(identity.findViewById(R.id.activity_identity_self_state)));
        // A fresh SelfidentityActivity opened after verification shows the verified text, the
        // stored name in a disabled field, and no sure button.
        Activity again = Robolectric.buildActivity(SelfidentityActivity.class).setup().get();
        assertEquals("身份证已通过验证", text(again.findViewById(R.id.activity_selfidentity_info)));
        assertEquals("张三", text(again.findViewById(R.id.activity_selfidentity_nameEditText)));
        assertFalse(again.findViewById(R.id.activity_selfidentity_nameEditText).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.activity_selfidentity_surebutton).getVisibility());
    }

    @Test
    public void zhimaCreditVerifiedThenLocked() {
        signIn("13400000012");
        // ZhimaIdentityActivity uses the same selfidentity view ids for its info text, fields and
        // button.
        Activity zhima = Robolectric.buildActivity(ZhimaIdentityActivity.class).setup().get();
        assertEquals("请填写本人的真实信息", text(zhima.findViewById(R.id.activity_selfidentity_info)));
        ((EditText) zhima.findViewById(R.id.activity_selfidentity_nameEditText)).setText("李四");
        ((EditText) zhima.findViewById(R.id.activity_selfidentity_idcardEditText)).setText(ID);
        zhima.findViewById(R.id.activity_selfidentity_surebutton).performClick();
        waitFor(() -> "芝麻认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(zhima.isFinishing());
        // getZhimaCredit turns true both in the stored user and on the backend.
        assertTrue(((User) SPUtil.getObjectFromShare("user")).getZhimaCredit());
        User server = AppTestBase.<User>await(s -> new AdminHttp(RuntimeEnvironment.getApplication()).getUserInfo(s));
        assertTrue(server.getZhimaCredit());

        Activity again = Robolectric.buildActivity(ZhimaIdentityActivity.class).setup().get();
        assertEquals("已通过芝麻验证", text(again.findViewById(R.id.activity_selfidentity_info)));
        assertEquals(View.GONE, again.findViewById(R.id.activity_selfidentity_surebutton).getVisibility());
    }
}
