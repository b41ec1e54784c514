/*
 * Tests the messages tab and MessageDetailActivity. It covers the notice list opening the detail
 * screen, the system list whose single reply stays one row across refreshes, and the not-logged-in
 * panel that hides once a user is signed in. pull fakes a finger drag on a TwinklingRefreshLayout
 * and waits for the header to hide, which the tests take as the refresh having finished.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The messages tab (MessageFragment) and MessageDetailActivity. */
public class MessageTest extends AppTestBase {

    /** Pulls the list down as a finger does and waits until the refresh header is hidden again. */
    private static void pull(TwinklingRefreshLayout layout) {
        // The drag length is 300 dp converted to pixels with the screen density, so the pull
        // covers the same distance at any density.
        float y = 300 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Each step is an action and a factor: down at y 10, then a move and the up both at 10 +
        // y, all stamped with the same time t.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 10, 10 + step[1] * y, 0));
        }
        // The layout's second child is taken as the refresh header; it returning to GONE marks the
        // refresh as completed.
        View header = layout.getChildAt(1);
        waitFor(() -> header.getVisibility() == View.GONE);
    }

    @Test
    public void noticeOpensDetailAndReplyShows() {
        signIn("13300000301");
        MainActivity activity = openTab(R.id.main_message_layout);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_message_notlogin).getVisibility());
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.fragment_message_tablayout)).getSelectedTabPosition());
        ListView notices = activity.findViewById(R.id.fragment_messagenotice_listview);
        waitFor(() -> notices.getAdapter().getCount() == 2);
        // Clicking position 0 starts MessageDetailActivity for the first notice, and that recorded
        // intent builds the screen whose title, time and content are read.
        notices.performItemClick(null, 0, 0);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                nextStarted(MessageDetailActivity.class)).setup().get();
        assertEquals("系统升级公告", text(detail.findViewById(R.id.activity_message_detail_title)));
        assertEquals("2024-05-10 09:00:00", text(detail.findViewById(R.id.activity_message_detail_time1)));
        assertTrue(text(detail.findViewById(R.id.activity_message_detail_content)).startsWith("本周日凌晨2:00至4:00系统升级"));

        // 系统: the reply kept for this user, one row however often it is refreshed
        ListView replies = activity.findViewById(R.id.fragment_messagesystem_listview);
        waitFor(() -> replies.getAdapter().getCount() == 1);
        pull(activity.findViewById(R.id.fragment_messagesystem_refreshlayout));
        // Still one row after the refresh, so reloading replaces the reply instead of adding it
        // again.
        assertEquals(1, replies.getAdapter().getCount());
        View row = replies.getAdapter().getView(0, null, replies);
        assertEquals("回复", text(row.findViewById(R.id.item_message_title)));
        assertTrue(text(row.findViewById(R.id.item_message_intro)).startsWith("欢迎使用"));
    }

    @Test
    public void loggedOutShowsLoginButtonUntilLoggedIn() {
        MainActivity activity = openTab(R.id.main_message_layout);
        View notLogin = activity.findViewById(R.id.fragment_message_notlogin);
        assertEquals(View.VISIBLE, notLogin.getVisibility());
        // 系统 has no user to load replies for, and its refresh header closes
        View header = ((ViewGroup) activity.findViewById(R.id.fragment_messagesystem_refreshlayout)).getChildAt(1);
        waitFor(() -> header.getVisibility() == View.GONE);
        click(activity, R.id.layout_notlogin_radiusbutton);
        nextStarted(LoginActivity.class);

        // After signIn the test switches to the me tab and back, then expects the panel hidden.
        signIn("13300000302");
        click(activity, R.id.main_me_layout);
        click(activity, R.id.main_message_layout);
        assertEquals(View.GONE, notLogin.getVisibility());
    }
}
