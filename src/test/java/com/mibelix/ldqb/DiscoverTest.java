/*
 * Drives the discover tab of MainActivity under Robolectric and checks two things: the web page it
 * loads, with back-key navigation, and the no-content panel shown when loading fails. Each test
 * starts with openDiscover, which sets the shared main field. The web, noContent and back helpers
 * all read that field, so they can run only after it.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mibelix.ldqb.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The discover tab (DiscoverFragment2) in MainActivity. */
public class DiscoverTest extends AppTestBase {

    private MainActivity main;

    private void openDiscover() {
        main = openTab(R.id.main_discover_layout);
        waitFor(() -> main.findViewById(R.id.fragment_discover_rl) != null);
    }

    /** The page's web view: the one AgentWeb put into the tab. */
    private WebView web() {
        // Relies on the layout shape: the second child of fragment_discover_rl is the frame, and
        // the web view is that frame's first child; reordering either breaks these casts.
        ViewGroup frame = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_discover_rl)).getChildAt(1);
        return (WebView) frame.getChildAt(0);
    }

    private View noContent() {
        return main.findViewById(R.id.discover_no_content);
    }

    /**
     * Returns what MainActivity.onKeyDown returns, which the first test reads as whether the back
     * key was consumed.
     */
    private boolean back() {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageShowsAndBackStepsBack() {
        openDiscover();
        waitFor(() -> shadowOf(web()).getLastLoadedUrl() != null);
        String page = shadowOf(web()).getLastLoadedUrl();
        // The page arrives as a data: URL whose encoded text contains the card page path, %2F
        // being an encoded slash; the URL is the assertion message, so a failure shows it.
        assertTrue(page, page.startsWith("data:text/html") && page.contains("static%2Fpages%2Fcard.html"));
        assertEquals(View.GONE, noContent().getVisibility());

        ShadowWebView shadow = shadowOf(web());
        shadow.pushEntryToHistory(page); // the user follows a link in the page
        shadow.pushEntryToHistory("http://127.0.0.1:8081/static/pages/card.html");
        // With two history entries pushed, back steps the web view to the first one and the
        // activity reports the key as handled.
        assertTrue(back());
        assertEquals(page, web().getUrl());
        back(); // nothing left to step back to: the key goes on to the activity
        // Only the first back reached goBack; the second found a single entry and passed on, so
        // the count stays at 1.
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void noContentWhenThePageCannotLoad() {
        JsonObject info = server.data().getAsJsonObject("systemInfo").deepCopy();
        info.remove("discover"); // getSystemInfoByKey then answers an error code
        withData("{systemInfo: " + info + "}", () -> {
            openDiscover();
            waitFor(() -> noContent().getVisibility() == View.VISIBLE);
        });
        // The retry click hides the panel before any load completes, so GONE is checked at once,
        // and only then does the test wait for a URL.
        noContent().findViewById(R.id.layout_loading_failed_radiusbutton).performClick();
        assertEquals(View.GONE, noContent().getVisibility());
        waitFor(() -> shadowOf(web()).getLastLoadedUrl() != null);

        // An error reported through the page's own WebViewClient brings the panel back with no
        // further wait.
        shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "net::ERR", "http://127.0.0.1:1/");
        assertEquals(View.VISIBLE, noContent().getVisibility());
    }
}
