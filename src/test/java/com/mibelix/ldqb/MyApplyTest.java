/*
 * Checks the "my applications" screen end to end. Records made through LoanHttp for a signed-in
 * account must appear once each in the applied and visited lists. Rebuilding a page's view must
 * fetch again without duplicating rows, and the segment control must move the pager. A separate
 * case feeds MyApplyLoanAdapter rows parsed by Gson to check how each record's age is worded, so
 * it needs no server.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mibelix.ldqb.activity.MyApplyActivity;
import com.mibelix.ldqb.adapter.MyApplyLoanAdapter;
import com.mibelix.ldqb.http.LoanHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** My applications. */
public class MyApplyTest extends AppTestBase {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to place test rows a whole
     * number of days before noon today.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void listsAppliedAndVisitedLoans() {
        // Each test signs in with its own number, so rows written by other tests cannot appear in
        // these lists.
        signIn("13500000151");
        LoanHttp http = new LoanHttp(RuntimeEnvironment.getApplication());
        // Both records are written and awaited before the activity opens, so its first fetch
        // already sees them and each is dated today.
        AppTestBase.<String>await(s -> http.setApplyLoan(Collections.singletonMap("productName", "闪电借"), s));
        AppTestBase.<String>await(s -> http.setVisitLoan(Collections.singletonMap("productName", "商户通"), s));

        MyApplyActivity activity = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        ListView applied = activity.findViewById(R.id.fragment_applyalready_listview);
        ListView visited = activity.findViewById(R.id.fragment_applybrowse_listview);
        waitFor(() -> applied.getChildCount() == 1 && visited.getChildCount() == 1);
        assertEquals("闪电借|今天|已申请|", text(applied.getChildAt(0)));
        assertEquals("商户通|今天|已浏览|", text(visited.getChildAt(0)));

        // a page whose view is made again (as the pager does) fetches again and shows each row once
        FragmentManager fm = activity.getSupportFragmentManager();
        // Walks a copy of the fragment list, because the detach and attach transactions go through
        // the same manager whose list is being read.
        for (Fragment page : new ArrayList<>(fm.getFragments())) {
            fm.beginTransaction().detach(page).commitNow();
            // Detaching and then attaching destroys and rebuilds the page's view, as the pager
            // does to pages it moves away from; commitNow finishes each step before the next one
            // starts.
            fm.beginTransaction().attach(page).commitNow();
            // The fetch shows a dialog, so waiting for it to close means the reply has landed
            // before the rows are counted.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The list is looked up again because the old view was replaced; a count of 2 here would
        // mean the fetched row was added after the old one.
        assertEquals(1, ((ListView) activity.findViewById(R.id.fragment_applyalready_listview)).getCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.fragment_applybrowse_listview)).getCount());

        // the segment drives the pager
        ViewPager pager = activity.findViewById(R.id.activity_myapply_viewpager);
        ViewGroup segment = activity.findViewById(R.id.activity_myapply_segment);
        // Child 1 of the segment is its second option, which must select pager page 1.
        segment.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void showsEmptyToastWithoutApplications() {
        signIn("13500000152");
        MyApplyActivity activity = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        // A new account has no records, so the empty-content toast shows that the fetch has
        // finished.
        waitFor(() -> "内容为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) activity.findViewById(R.id.fragment_applyalready_listview)).getCount());
    }

    /** Rows as Gson reads the server's reply: times arrive as doubles. */
    @Test
    public void showsFriendlyDates() {
        // Noon is used so that subtracting whole days never crosses midnight, even when a day is
        // an hour longer or shorter.
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        long now = noon.getTimeInMillis();
        String json = "[" + row(now - DAY) + "," + row(now - 2 * DAY) + "," + row(now - 5 * DAY) + "," + row(now - 40 * DAY) + "]";
        // Given the raw ArrayList type, Gson builds plain lists and maps and reads every number,
        // including the times, as a Double.
        ArrayList<ArrayList<Map<String, Object>>> list = new Gson().fromJson(json, ArrayList.class);
        MyApplyLoanAdapter adapter = new MyApplyLoanAdapter(RuntimeEnvironment.getApplication(), list);
        // The ages map to yesterday, the day before, "5天前" for five days, and a plain yyyy-MM-dd
        // date once forty days have passed.
        String[] expected = {"昨天", "前天", "5天前", new java.text.SimpleDateFormat("yyyy-MM-dd").format(now - 40 * DAY)};
        for (int i = 0; i < expected.length; i++) {
            // getView is called with no recycled view and no parent, so the adapter must inflate
            // each row itself.
            TextView time = adapter.getView(i, null, null).findViewById(R.id.fragment_applyalready_listitem_time);
            assertEquals(expected[i], time.getText().toString());
        }
    }

    /**
     * Builds one row in the shape the server sends: a two-element JSON array holding the time in
     * milliseconds and a product map.
     */
    private static String row(long time) {
        return "[" + time + ",{\"productName\":\"闪电借\",\"iconUrl\":\"http://127.0.0.1:8081/static/img/product1.png\"}]";
    }
}
