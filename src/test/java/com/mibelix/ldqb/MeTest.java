package com.mibelix.ldqb;

import static com.mibelix.ldqb.LoginTest.click;
import static com.mibelix.ldqb.MessageTest.nextStarted;
import static com.mibelix.ldqb.MessageTest.openTab;
import static com.mibelix.ldqb.MessageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.meiqia.meiqiasdk.util.MQChatActivity;
import com.mibelix.ldqb.activity.IdentityActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.MyApplyActivity;
import com.mibelix.ldqb.activity.MyInfoActivity;
import com.mibelix.ldqb.activity.PersonalInfoActivity;
import com.mibelix.ldqb.activity.SettingActivity;
import com.mibelix.ldqb.entity.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J8: the me tab (MeFragment). */
public class MeTest extends AppTestBase {

    static String started(MainActivity activity, int rowId) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, rowId);
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** Picasso batches its results after a delay on the paused clock: let the clock run on. */
    static boolean picassoDone(ImageView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void loggedInShowsUserAndRowsOpenTheirScreens() {
        User user = signIn("13300000401");
        MainActivity activity = openTab(R.id.main_me_layout);
        assertEquals(user.getUserName(), text(activity.getWindow().getDecorView(), R.id.fragment_me_logintext));
        ImageView avatar = activity.findViewById(R.id.fragment_me_headimage);
        waitFor(() -> picassoDone(avatar));

        assertEquals(MyInfoActivity.class.getName(), started(activity, R.id.fragment_me_headview));
        assertEquals(MyApplyActivity.class.getName(), started(activity, R.id.fragment_me_applyview));
        assertEquals(PersonalInfoActivity.class.getName(), started(activity, R.id.fragment_me_xyinfoview));
        assertEquals(IdentityActivity.class.getName(), started(activity, R.id.fragment_me_identityview));
        assertEquals(SettingActivity.class.getName(), started(activity, R.id.fragment_me_settingview));

        // contact service: the first tap only asks for the storage permission
        assertNull(started(activity, R.id.fragment_me_contactview));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(MQChatActivity.class.getName(), started(activity, R.id.fragment_me_contactview));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, R.id.fragment_me_shareview);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.baidu.com", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loggedOutAsksToLogInFirst() {
        MainActivity activity = openTab(R.id.main_me_layout);
        assertEquals("立即登录", text(activity.getWindow().getDecorView(), R.id.fragment_me_logintext));
        assertEquals(LoginActivity.class.getName(), started(activity, R.id.fragment_me_headview));
        for (int row : new int[]{R.id.fragment_me_applyview, R.id.fragment_me_xyinfoview, R.id.fragment_me_identityview}) {
            assertNull(started(activity, row));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }
}
