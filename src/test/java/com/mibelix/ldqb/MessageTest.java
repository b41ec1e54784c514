package com.mibelix.ldqb;

import static com.mibelix.ldqb.LoginTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.MessageDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J7: the messages tab (MessageFragment) and MessageDetailActivity. */
public class MessageTest extends AppTestBase {

    static MainActivity openTab(int tabLayoutId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, tabLayoutId);
        return activity;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pulls the list down as a finger does and waits until the refresh header is hidden again. */
    static void pull(TwinklingRefreshLayout layout) {
        float y = 300 * layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 10, 10 + step[1] * y, 0));
        }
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
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        notices.performItemClick(null, 0, 0);
        Intent intent = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("系统升级公告", text(root, R.id.activity_message_detail_title));
        assertEquals("2024-05-10 09:00:00", text(root, R.id.activity_message_detail_time1));
        assertTrue(text(root, R.id.activity_message_detail_content).startsWith("本周日凌晨2:00至4:00系统升级"));

        // 系统: the reply kept for this user, one row however often it is refreshed
        ListView replies = activity.findViewById(R.id.fragment_messagesystem_listview);
        waitFor(() -> replies.getAdapter().getCount() == 1);
        pull(activity.findViewById(R.id.fragment_messagesystem_refreshlayout));
        assertEquals(1, replies.getAdapter().getCount());
        View row = replies.getAdapter().getView(0, null, replies);
        assertEquals("回复", text(row, R.id.item_message_title));
        assertTrue(text(row, R.id.item_message_intro).startsWith("欢迎使用"));
    }

    @Test
    public void loggedOutShowsLoginButtonUntilLoggedIn() {
        MainActivity activity = openTab(R.id.main_message_layout);
        View notLogin = activity.findViewById(R.id.fragment_message_notlogin);
        assertEquals(View.VISIBLE, notLogin.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, R.id.layout_notlogin_radiusbutton);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13300000302");
        click(activity, R.id.main_me_layout);
        click(activity, R.id.main_message_layout);
        assertEquals(View.GONE, notLogin.getVisibility());
        // now a pull on 系统 brings the reply
        ((ViewPager) activity.findViewById(R.id.fragment_message_viewpager)).setCurrentItem(0);
        pull(activity.findViewById(R.id.fragment_messagesystem_refreshlayout));
        assertEquals(1, ((ListView) activity.findViewById(R.id.fragment_messagesystem_listview)).getAdapter().getCount());
    }
}
