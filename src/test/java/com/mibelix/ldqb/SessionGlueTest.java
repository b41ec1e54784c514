package com.mibelix.ldqb;

import static com.mibelix.ldqb.StartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.MyInfoEditActivity;
import com.mibelix.ldqb.activity.SettingActivity;
import com.mibelix.ldqb.entity.User;
import com.oubowu.slideback.widget.SlideBackLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


/** J19 session expiry, J20 host glue, and the base library's storage through its callers. */
public class SessionGlueTest extends AppTestBase {

    @Test
    public void noSessionOpensLoginThenSavingAfterLoginStoresUser() {
        MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoEditActivity.class).putExtra("data", "旧名")).setup().get();
        ((EditText) edit.findViewById(R.id.activity_myinfoedit_nameedittext)).setText("新名");
        edit.findViewById(R.id.tv_right).performClick();
        nextStarted(edit, LoginActivity.class);
        assertFalse(edit.isFinishing());

        User user = signIn("13100000001");
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(edit::isFinishing);
        User stored = (User) SPUtil.getObjectFromShare("user");
        assertEquals("新名", stored.getUserName());
        assertEquals("13100000001", stored.getPhoneNum());
        assertEquals(user.getUserId(), stored.getUserId());
    }

    @Test
    public void noSessionWhenLeavingLoanPageOpensLogin() {
        SPUtil.saveString("islogin", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebActivity.class)
                .putExtra("from", "onlineLoan").putExtra("title", "闪电借")
                .putExtra("url", "http://127.0.0.1:8081/static/pages/card.html");
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
        web.findViewById(R.id.ll_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(web, LoginActivity.class);
        assertFalse(web.isFinishing());
    }

    @Test
    public void swipeBackOnlyAboveFirstScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((ViewGroup) main.getWindow().getDecorView()).getChildAt(0) instanceof SlideBackLayout);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View decor = setting.getWindow().getDecorView();
        assertTrue(((ViewGroup) decor).getChildAt(0) instanceof SlideBackLayout);
        float w = decor.getWidth(), y = decor.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (float x : new float[]{w * 0.2f, w * 0.5f, w * 0.8f}) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(setting.isFinishing());
        assertFalse(main.isFinishing());

        // Weibo's share callback screen is registered and closes at once.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }
}
