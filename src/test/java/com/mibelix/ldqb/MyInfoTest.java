/*
 * Drives the personal-info screen and its nickname editor against the test server. Each change is
 * checked in three places: the views on screen, the user object SPUtil keeps under "user", and the
 * server's own record read back through AdminHttp. The avatar case writes a photo into the public
 * pictures folder and picks it through the action sheet. The nickname case goes through the
 * editor's validation before saving.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.MyInfoActivity;
import com.mibelix.ldqb.activity.MyInfoEditActivity;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** MyInfoActivity (avatar and nickname) and MyInfoEditActivity. */
public class MyInfoTest extends AppTestBase {

    /** A 2x2 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8DA8B+MgBgAHfAD/dPQfSYAAAAASUVORK5CYII=";

    /**
     * Searches a view tree depth first for a Button whose text equals the given string exactly.
     * Children are tried in index order, so the first match wins; null means no such button exists
     * anywhere below view.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the user back from the server, so assertions check what was stored remotely and not
     * only the local copy.
     */
    private static User serverUser(MyInfoActivity activity) {
        return await(s -> new AdminHttp(activity).getUserInfo(s));
    }

    @Test
    public void avatarFromAlbumIsUploadedShownAndStored() throws Exception {
        User user = signIn("13300000501");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures directory may not exist in a fresh test environment, so mkdirs creates it
        // before the photo is written.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo.png"))) {
            // The decoded bytes form a real image, and the final assertion looks for its 2-pixel
            // width.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals(user.getUserName(), text(activity.findViewById(R.id.activity_myinfo_nickname)));
        assertEquals("13300000501", text(activity.findViewById(R.id.activity_myinfo_phone)));

        click(activity, R.id.activity_myinfo_headview);
        // Clicking the head row adds the action sheet as a DialogFragment tagged "actionSheet";
        // its buttons live in that dialog's window, not in the activity's layout.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        button(sheet.getDialog().getWindow().getDecorView(), "相册").performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = ((User) SPUtil.getObjectFromShare("user")).getAvatar();
        // Uploaded files get a numeric name, so only the shape of the path is matched; the message
        // argument prints the actual value when the match fails.
        assertTrue(avatar, avatar.matches("http://127\\.0\\.0\\.1:8081/static/uploads/\\d+\\.png"));
        assertEquals(avatar, serverUser(activity).getAvatar());
        // the photo (2x2), not the 96x96 default avatar, is shown
        ImageView head = activity.findViewById(R.id.activity_myinfo_headimage);
        // Waiting for width 2, rather than for any bitmap, tells the uploaded photo apart from the
        // 96x96 default that may be loaded first.
        waitFor(() -> loaded(head) != null && loaded(head).getWidth() == 2);
    }

    @Test
    public void nicknameEditRefusesEmptyAndSaves() {
        User user = signIn("13300000502");
        // The controller is kept so the info screen can be paused and resumed after the edit.
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity activity = controller.get();
        click(activity, R.id.activity_myinfo_nickview);
        // The editor is built from the intent the info screen actually started, so any extras it
        // passes reach the editor.
        MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class,
                nextStarted(MyInfoEditActivity.class)).setup().get();
        assertEquals(user.getUserName(), text(edit.findViewById(R.id.activity_myinfoedit_nameedittext)));

        type(edit, R.id.activity_myinfoedit_nameedittext, "");
        // With an empty name the editor only shows a toast and does not finish, so the same
        // instance takes the second attempt.
        click(edit, R.id.tv_right);
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.activity_myinfoedit_nameedittext, "小明");
        click(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        assertEquals("小明", ((User) SPUtil.getObjectFromShare("user")).getUserName());
        assertEquals("小明", serverUser(activity).getUserName());
        // Going through pause and resume checks that the info screen shows the new name on return,
        // not only when it is first created.
        controller.pause().resume();
        assertEquals("小明", text(activity.findViewById(R.id.activity_myinfo_nickname)));
    }
}
