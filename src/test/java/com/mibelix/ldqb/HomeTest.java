/*
 * Exercises the home tab of MainActivity against the stub backend. It covers the carousel, the
 * applet cards or grid, and the paged loan list; paging by drag gestures; empty and failed
 * responses with retry; and which screen each tap starts. openHome builds the activity and waits
 * until the list, applets and carousel reach the expected counts, and every other helper reads the
 * main field it sets. The retry steps sit after each withData block and expect the full feed of
 * ten loans and four applets.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.activity.IdentityActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.PersonalInfoActivity;
import com.mibelix.ldqb.activity.SortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home feed and its taps, through MainActivity's home tab (ShouyeFragment2). */
public class HomeTest extends AppTestBase {

    private MainActivity main;

    private View view(int id) {
        return main.findViewById(id);
    }

    private ListView list() {
        return (ListView) view(R.id.fragment_shouye_listview);
    }

    private GridView grid() {
        return (GridView) view(R.id.fragment_shouye_gridview);
    }

    /** Loan rows shown: the list's items less its two headers and any footer. */
    private int loans() {
        // For example, ten loans behind the two headers with no footer give an adapter count of
        // 12, so 10 is returned; the empty feed's single footer is subtracted too, leaving 0.
        return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    /** Drags a finger down (dy > 0) or up over the refresh layout, as a user pulls it. */
    private void pull(float dy) {
        View layout = view(R.id.fragment_shouye_refreshlayout);
        // All events share one down time t, so the layout sees a single gesture; event times step
        // 10 ms apart up to the release at t + 60.
        long t = SystemClock.uptimeMillis();
        float y = 600;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Five moves split dy evenly: with dy = -600 they go from y 600 to 480, 360, 240, 120 and
        // 0, where the up event also lands.
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // Calls waitFor with a condition that already holds, so the gesture's queued work gets one
        // pass before the caller checks anything.
        waitFor(() -> true);
    }

    /** Scrolls to the end of the list and pulls up there. */
    private void loadMore() {
        // Selecting the last item and waiting until the list cannot scroll further down puts it at
        // its end, so the upward drag that follows acts on the load-more edge instead of
        // scrolling.
        list().setSelection(list().getAdapter().getCount() - 1);
        waitFor(() -> !list().canScrollVertically(1));
        pull(-600);
    }

    private ViewPager carousel() {
        // The rollpagerview's first child is taken as its ViewPager; the cast fails if that child
        // order changes.
        return (ViewPager) ((ViewGroup) view(R.id.fragment_shouye_rollpagerview)).getChildAt(0);
    }

    /** Opens the app and waits for the carousel's three pages, the applets and a page of loans. */
    private void openHome(int applets, int loans) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getRealCount gives the pages the looping adapter actually holds, which must be three
        // here.
        waitFor(() -> list() != null && loans() == loans && appletsShown() == applets
                && ((LoopPagerAdapter) carousel().getAdapter()).getRealCount() == 3);
    }

    /** Applets on show: the two cards, or the grid's cells. */
    private int appletsShown() {
        // Returns 2 when the two-card layout is visible, otherwise the grid's cell count, and 0
        // when neither shows, as in the failed-request test.
        return view(R.id.fragment_shouye_two).getVisibility() == View.VISIBLE ? 2
                : grid().getVisibility() == View.VISIBLE ? grid().getAdapter().getCount() : 0;
    }

    /** Taps grid cell i and waits until the backend has counted the click of applet id. */
    private void tapCell(int i, int id) {
        // The hit count is read before the tap, so the wait compares against the prior value
        // rather than a fixed number.
        int hits = server.appletHits(id);
        shadowOf(grid()).performItemClick(i);
        waitFor(() -> server.appletHits(id) == hits + 1);
    }

    @Test
    public void feedLoadsAndPagesOn() {
        // The default data gives four applets in the grid, with the two cards hidden, and a first
        // page of ten loans.
        openHome(4, 10);
        assertEquals(View.GONE, view(R.id.fragment_shouye_two).getVisibility());
        View cell = grid().getAdapter().getView(0, null, grid());
        assertEquals("信用信息", text(cell.findViewById(R.id.fragment_shouye_three_smalltext1)));
        // Position 2 is the first loan row, coming right after the two headers.
        assertEquals("闪电借", text(list().getAdapter().getView(2, null, list()).findViewById(R.id.fragment_shouye_listitem_title)));

        // The first load-more adds two loans to reach 12 with no toast; the second finds nothing
        // more, shows the no-more toast and leaves 12 rows.
        loadMore();
        assertEquals(12, loans());
        assertNull(ShadowToast.getTextOfLatestToast());
        loadMore();
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, loans());
        list().setSelection(0); // pulling down at the top refreshes from the first page
        waitFor(() -> !list().canScrollVertically(-1));
        pull(600);
        // Dropping back to ten rows shows the refresh replaced the list with the first page
        // instead of appending to it.
        waitFor(() -> loans() == 10);
    }

    @Test
    public void emptyListAndTwoAppletsThenRetry() {
        withData("{products: [], homeTemplateId: '2'}", () -> {
            // Template '2' with no products gives the two-card layout and an empty loan list.
            openHome(2, 0);
            waitFor(() -> list().getFooterViewsCount() == 1);
            shadowOf(list()).performItemClick(2); // the footer is no loan
            assertNull(started());
            assertEquals("新人专享", text(view(R.id.fragment_shouye_two_smalltitle1)));
            assertEquals("选对产品少走弯路", text(view(R.id.fragment_shouye_two_smallcontent2)));
            // a card whose applet has jumpTo 0 opens its page, after counting the click
            int hits = server.appletHits(5);
            view(R.id.rl_shouye_first).performClick();
            waitFor(() -> server.appletHits(5) == hits + 1);
            Intent web = nextStarted(AgentWebActivity.class);
            assertEquals("applet", web.getStringExtra("from"));
            assertTrue(web.getStringExtra("url").endsWith("static/pages/activity.html"));
        });
        // The footer at position 2 carries its own retry button; once outside withData, pressing
        // it loads the normal feed, which removes the footer and switches to the four-cell grid.
        list().getAdapter().getView(2, null, list()).findViewById(R.id.layout_loading_failed_radiusbutton).performClick();
        waitFor(() -> loans() == 10 && appletsShown() == 4 && list().getFooterViewsCount() == 0);
    }

    @Test
    public void failedRequestShowsNoNetworkThenRetry() {
        withData("{homeTemplateId: null}", () -> { // getApplets then fails with HTTP 500
            // Loans still load their ten rows while the applet request fails, so openHome waits
            // for 0 applets shown.
            openHome(0, 10);
            waitFor(() -> view(R.id.fragment_shouye_nonetwork).getVisibility() == View.VISIBLE);
        });
        View noNetwork = view(R.id.fragment_shouye_nonetwork);
        noNetwork.findViewById(R.id.layout_loading_failed_radiusbutton).performClick();
        // The no-network view hides on the click itself, before the retried request answers.
        assertEquals(View.GONE, noNetwork.getVisibility());
        waitFor(() -> appletsShown() == 4);
    }

    @Test
    public void homeTapsOpenTheirScreens() {
        openHome(4, 10);
        carousel().getChildAt(0).performClick();
        Intent web = nextStarted(AgentWebActivity.class);
        assertEquals("carousel", web.getStringExtra("from"));
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:8081/static/pages/"));

        // Cell 2 is applet 3 and cell 3 is applet 4; the first opens a web page and the second
        // SortActivity, each only after its click is counted.
        tapCell(2, 3);
        web = nextStarted(AgentWebActivity.class);
        assertEquals("applet", web.getStringExtra("from"));
        assertTrue(web.getStringExtra("url").endsWith("static/pages/card.html"));
        tapCell(3, 4);
        nextStarted(SortActivity.class);

        // Position 3 is the second loan, after the two headers and the first loan; its name,
        // URL-encoded, and its id 2 end the detail URL.
        shadowOf(list()).performItemClick(3);
        web = nextStarted(AgentWebActivity.class);
        assertEquals("onlineLoan", web.getStringExtra("from"));
        assertEquals("薪享贷", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/productDetail?productName=" + Uri.encode("薪享贷") + "&id=2"));
    }

    @Test
    public void profileAppletsNeedLogin() {
        openHome(4, 10);
        // Cells 0 and 1 are applets 1 and 2. While logged out, each tap is still counted but
        // starts nothing; it shows the login dialog, whose positive button opens LoginActivity.
        for (int i = 0; i < 2; i++) {
            tapCell(i, i + 1);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("您还未登录，请先登录", shadowOf(dialog).getMessage());
            assertNull(started());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            nextStarted(LoginActivity.class);
        }
        // After signing in, the same two cells open PersonalInfoActivity and IdentityActivity
        // directly.
        signIn("13200000301");
        tapCell(0, 1);
        nextStarted(PersonalInfoActivity.class);
        tapCell(1, 2);
        nextStarted(IdentityActivity.class);
    }
}
