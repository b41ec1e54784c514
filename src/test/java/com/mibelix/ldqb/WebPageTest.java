/*
 * Drives AgentWebActivity under Robolectric: open builds it with the from, title and url extras,
 * loaded reads the last url its nested WebView loaded, tapLink hands a url straight to the page's
 * WebViewClient, and leaveWith taps the title bar's back and then a button of the leave dialog.
 * The tests check what was loaded, which activity started next, whether the page is finishing, and
 * what LoanHttp's apply and visited lists hold afterwards.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.http.LoanHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** AgentWebActivity. */
public class WebPageTest extends AppTestBase {

    /**
     * Compared exactly with loaded(), so the activity must load the url extra unchanged.
     */
    private static final String PAGE = "http://127.0.0.1:8081/static/pages/card.html";

    private AgentWebActivity page;

    private void open(String from, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebActivity.class)
                .putExtra("from", from).putExtra("title", title).putExtra("url", PAGE);
        // setup() runs create, start and resume, so the load and any login request have already
        // happened when open returns.
        page = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search that returns the first WebView under v, or null, since the WebView may
     * sit nested below the activity_agent_web view rather than be that view.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private String loaded() {
        // Null until the WebView has loaded something, which the carousel test uses to see that
        // nothing was loaded before login.
        return shadowOf(webView(page.findViewById(R.id.activity_agent_web))).getLastLoadedUrl();
    }

    /** A link tapped in the page, as the WebView hands it to the page's client. */
    private void tapLink(String url) {
        WebView web = webView(page.findViewById(R.id.activity_agent_web));
        // The client is called directly, so nothing navigates unless the client loads the url
        // itself; loaded() then shows whether it did.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Taps the title bar's back, then the leave dialog's button. */
    private void leaveWith(int button) {
        page.findViewById(R.id.ll_left).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Fails here when back closes the page without asking, which is what happens while logged
        // out.
        assertEquals("是否放弃此次申请", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
    }

    /** The newest product name in a getApplyLoan / getVisitedLoan reply, or null. */
    @SuppressWarnings("unchecked")
    private static String firstRecord(Map<String, Object> reply) {
        List<List<Object>> rows = (List<List<Object>>) reply.get("data");
        // Row 0 counts as newest and element 1 of a row holds the record map, e.g. data [[…,
        // {productName: 闪电借}]] gives "闪电借", while an empty data list gives null.
        return rows.isEmpty() ? null : ((Map<String, Object>) rows.get(0).get(1)).get("productName").toString();
    }

    @Test
    public void onlineLoanPageRecordsApplyOrVisit() {
        signIn("13200000501");
        open("onlineLoan", "闪电借");
        assertEquals(PAGE, loaded());
        leaveWith(DialogInterface.BUTTON_POSITIVE); // 已申请
        // The page finishes only after the record request has answered, so waiting for isFinishing
        // also waits for the server to store the record.
        waitFor(() -> page.isFinishing());
        LoanHttp http = new LoanHttp(page);
        assertEquals("闪电借", firstRecord(await(http::getApplyLoan)));

        open("onlineLoan", "薪享贷");
        leaveWith(DialogInterface.BUTTON_NEGATIVE); // 放弃
        waitFor(() -> page.isFinishing());
        assertEquals("薪享贷", firstRecord(await(http::getVisitedLoan)));
        // The negative button records a visit, not an apply: the newest apply record is still 闪电借.
        assertEquals("闪电借", firstRecord(await(http::getApplyLoan)));
    }

    @Test
    public void carouselPageWaitsForLogin() {
        open("carousel", null);
        // Before any login, the carousel page loads nothing and starts a login for result with
        // request code 100.
        assertNull(loaded());
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(100, login.requestCode);
        nextStarted(LoginActivity.class);
        // A cancelled login leaves the page empty; only RESULT_OK for the same request loads PAGE.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(loaded());
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(PAGE, loaded());

        SPUtil.saveString("islogin", "1");
        open("carousel", null);
        assertEquals(PAGE, loaded());
        assertNull(started());
    }

    @Test
    public void onlineLoanLinksNeedLoginAndLeavingLoggedOutCloses() {
        open("onlineLoan", "闪电借");
        assertEquals(PAGE, loaded());
        String link = "http://127.0.0.1:8081/static/pages/guide.html";
        tapLink(link);
        nextStarted(LoginActivity.class);
        assertEquals(PAGE, loaded());
        tapLink(PAGE);
        assertNull(started());
        // While logged out, back finishes the page at once and shows no leave dialog.
        page.findViewById(R.id.ll_left).performClick();
        assertTrue(page.isFinishing());
        assertNull(ShadowAlertDialog.getLatestDialog());

        SPUtil.saveString("islogin", "1");
        open("onlineLoan", "闪电借");
        // Logged in, the same link loads in the WebView and no login screen opens.
        tapLink(link);
        assertEquals(link, loaded());
        assertNull(started());
    }

    @Test
    public void failedRecordOpensLoginOrCloses() {
        SPUtil.saveString("islogin", "1"); // the app thinks it is logged in, the server knows no session
        open("onlineLoan", "闪电借");
        leaveWith(DialogInterface.BUTTON_POSITIVE);
        // A record call that fails for want of a session opens LoginActivity and keeps the page
        // open.
        nextStarted(LoginActivity.class);
        assertFalse(page.isFinishing());

        signIn("13200000502");
        open("onlineLoan", "闪电借");
        withData("{products: ''}", () -> { // visitLoan then fails with HTTP 500
            leaveWith(DialogInterface.BUTTON_NEGATIVE);
            waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(page.isFinishing());
        // Finishing stays false right after the toast and turns true once the main looper has run
        // 2000 ms on, so a failed visit closes the page only after that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(page.isFinishing());
    }
}
