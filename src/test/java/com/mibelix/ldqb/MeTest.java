/*
 * Checks the me tab in both login states. Signed in, the tab shows the stored user's name, avatar
 * and Zhima mark, and each row starts its screen; the contact row first asks for storage
 * permission, and the share row starts a chooser. Signed out, the header opens login directly, and
 * the rows that need a user show the login dialog instead.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.meiqia.meiqiasdk.util.MQChatActivity;
import com.mibelix.baselibrary.utils.SPUtil;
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

/** The me tab (MeFragment). */
public class MeTest extends AppTestBase {

    @Test
    public void loggedInShowsUserAndRowsOpenTheirScreens() {
        User user = signIn("13300000401");
        user.setZhimaCredit(true); // as ZhimaIdentityActivity stores it once verified
        // The changed user is saved back, so the tab reads a stored user with the Zhima flag set
        // and shows its mark.
        SPUtil.saveObjectToShare("user", user);
        MainActivity activity = openTab(R.id.main_me_layout);
        assertEquals(user.getUserName(), text(activity.findViewById(R.id.fragment_me_logintext)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_me_zhima).getVisibility());
        ImageView avatar = activity.findViewById(R.id.fragment_me_headimage);
        waitFor(() -> loaded(avatar) != null); // the user's avatar, no longer the placeholder

        // rows and screens are parallel arrays: the i-th row must start the i-th activity.
        int[] rows = {R.id.fragment_me_headview, R.id.fragment_me_applyview, R.id.fragment_me_xyinfoview,
                R.id.fragment_me_identityview, R.id.fragment_me_settingview};
        Class<?>[] screens = {MyInfoActivity.class, MyApplyActivity.class, PersonalInfoActivity.class,
                IdentityActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            nextStarted(screens[i]);
        }

        // contact service: the first tap only asks for the storage permission
        click(activity, R.id.fragment_me_contactview);
        assertNull(started());
        // The permission request carries request code 1; only once WRITE_EXTERNAL_STORAGE is
        // granted does the same tap open the chat screen.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.fragment_me_contactview);
        nextStarted(MQChatActivity.class);

        click(activity, R.id.fragment_me_shareview);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and its text is the link being
        // shared.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.baidu.com", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loggedOutAsksToLogInFirst() {
        MainActivity activity = openTab(R.id.main_me_layout);
        assertEquals("立即登录", text(activity.findViewById(R.id.fragment_me_logintext)));
        click(activity, R.id.fragment_me_headview);
        nextStarted(LoginActivity.class);
        // Each of these rows starts nothing itself and shows the not-logged-in dialog, whose
        // positive button opens LoginActivity.
        for (int row : new int[]{R.id.fragment_me_applyview, R.id.fragment_me_xyinfoview, R.id.fragment_me_identityview}) {
            click(activity, row);
            assertNull(started());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            nextStarted(LoginActivity.class);
        }
    }
}
