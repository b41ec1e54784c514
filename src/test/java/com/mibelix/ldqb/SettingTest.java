/*
 * Covers the settings screen and the pages it opens. Each row must start its own activity, and
 * logout must end the session both locally and on the server. Clearing the cache must wait for
 * confirmation, the about and FAQ pages must show HTML from the server, and feedback must reach
 * the server only when it has text.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelix.baselibrary.net.APIException;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.AgreeActivity;
import com.mibelix.ldqb.activity.FAQActivity;
import com.mibelix.ldqb.activity.FeedbackActivity;
import com.mibelix.ldqb.activity.NormalActivity;
import com.mibelix.ldqb.activity.SettingActivity;
import com.mibelix.ldqb.entity.Answer;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.http.AdminHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Settings, and the pages it opens. */
public class SettingTest extends AppTestBase {

    @Test
    public void rowsOpenTheirScreensAndLogoutEndsSession() {
        signIn("13500000171");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each click is followed by nextStarted for the expected class before the next row is
        // clicked, so every row's start is checked on its own.
        click(activity, R.id.activity_setting_nomal);
        nextStarted(NormalActivity.class);
        click(activity, R.id.activity_setting_aboutus);
        // The about-us row reuses AgreeActivity and tells it which page to show through the "from"
        // extra.
        assertEquals("aboutUs", nextStarted(AgreeActivity.class).getStringExtra("from"));
        click(activity, R.id.activity_setting_faq);
        nextStarted(FAQActivity.class);
        click(activity, R.id.activity_setting_feedback);
        nextStarted(FeedbackActivity.class);

        activity.findViewById(R.id.activity_setting_logout).performClick();
        // Waiting for the screen to finish gives logout time to clear both the stored user and the
        // login flag checked below.
        waitFor(activity::isFinishing);
        assertNull(SPUtil.getObjectFromShare("user"));
        assertEquals("0", SPUtil.getString("islogin"));
        AdminHttp http = new AdminHttp(RuntimeEnvironment.getApplication());
        // Asking for user info through a fresh AdminHttp must now fail with an APIException, and
        // its code is compared.
        assertEquals(10005, ((APIException) error(http::getUserInfo)).getCode());
    }

    @Test
    public void clearsCacheOnlyAfterConfirm() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes exactly 1,048,576 zero bytes, which the screen must show as 1.00MB, that is
            // 1,048,576 / 1024 / 1024 with two decimals.
            out.write(new byte[1024 * 1024]);
        }
        NormalActivity activity = Robolectric.buildActivity(NormalActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.activity_normal_cachetextview);
        assertEquals("1.00MB", size.getText().toString());

        activity.findViewById(R.id.activity_normal_cacheview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button cancels. Once its dialog has closed, both the file and the size
        // shown must be unchanged.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(file.exists());
        assertEquals("1.00MB", size.getText().toString());

        activity.findViewById(R.id.activity_normal_cacheview).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清除缓存", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test waits for the file to be gone, and only then expects the size to read 0.00MB.
        waitFor(() -> !file.exists());
        assertEquals("0.00MB", size.getText().toString());
    }

    @Test
    public void aboutUsAndFaqShowServerHtml() {
        // With "from" set to "aboutUs", the agreement screen shows the about page's title and HTML
        // in place of the agreement.
        Activity about = Robolectric.buildActivity(AgreeActivity.class,
                new Intent().putExtra("from", "aboutUs")).setup().get();
        assertEquals("关于立得钱包", text(about.findViewById(R.id.tv_title)));
        assertTrue(html(about, R.id.agree_activity_webview).contains("<h3>关于我们</h3>"));
        Activity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        assertTrue(html(faq, R.id.activity_faq_webview).contains("<h3>常见问题</h3>"));
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        User user = signIn("13500000172");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.activity_feedback_submit).performClick();
        // An empty submission must do nothing visible: no dialog is shown and the screen stays
        // open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.activity_feedback_edittext)).setText("希望多些产品");
        activity.findViewById(R.id.activity_feedback_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The feedback is read back from the server by the user's id, passed as a string, to prove
        // it was stored under this user.
        AdminHttp http = new AdminHttp(RuntimeEnvironment.getApplication());
        Answer answer = await(s -> http.getAnswerByUserId(
                Collections.singletonMap("userId", String.valueOf(user.getUserId())), s));
        assertTrue(answer.getContent().contains("希望多些产品"));
    }

    /** The HTML a screen's WebView was given, once it has some. */
    private static String html(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        // Robolectric's shadow records the last loadDataWithBaseURL call. It stays null until the
        // screen has loaded its HTML from the server, so the test waits for it.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // data is the HTML string passed in that call.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
