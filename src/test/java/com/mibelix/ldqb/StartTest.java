/*
 * Tests MainActivity as the app's entry point. On the first start of a day it saves the day in
 * SPUtil and shows a banner dialog whose image opens a web page; later starts that day show no
 * banner. Push extras in the launch intent open a named activity or a URL. The four bottom tabs
 * swap fragments and highlight their icon and label, and fragments are reused across switches and
 * after recreation.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.SettingActivity;
import com.mibelix.ldqb.fragment.DiscoverFragment2;
import com.mibelix.ldqb.fragment.MeFragment;
import com.mibelix.ldqb.fragment.MessageFragment;
import com.mibelix.ldqb.fragment.ShouyeFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Start and tabs, through MainActivity. */
public class StartTest extends AppTestBase {

    @Test
    public void opensOnHomeTabWithBannerOnFirstStartOfDay() {
        // last_open_day is stored as an int, and 0 cannot equal today(), so this start counts as
        // the first of the day.
        SPUtil.saveInt("last_open_day", 0); // not yet started today
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner may not be up right after setup, so the test waits for a dialog before
        // checking it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_contain) instanceof ShouyeFragment2);
        // The day is saved during this start, which is what makes the second start skip the
        // banner.
        assertEquals(today(), SPUtil.getInt("last_open_day"));
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        banner.findViewById(R.id.dialog_start_banner_image).performClick();
        // Clicking the image both dismisses the banner and starts AgentWebActivity with the page's
        // URL.
        assertFalse(banner.isShowing());
        Intent web = nextStarted(AgentWebActivity.class);
        assertEquals("http://127.0.0.1:8081/static/pages/activity.html", web.getStringExtra("url"));

        // A second start on the same day decides at once to request no banner.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the looper runs any work the second start queued; had it shown a banner, the
        // latest dialog would no longer be the first one.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(banner, ShadowDialog.getLatestDialog());
        // Exactly one log line under the tag "test" confirms the banner was requested once across
        // both starts.
        assertEquals(1, ShadowLog.getLogsForTag("test").stream().filter(l -> l.msg.startsWith("show start banner")).count());
    }

    @Test
    public void pushExtrasOpenTheirScreen() {
        // after_open chooses what to open, and the extra it names holds the target. The same
        // intent object is reused below, with those extras overwritten.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("after_open", "go_activity").putExtra("activity", SettingActivity.class.getName());
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        nextStarted(SettingActivity.class);

        intent.putExtra("after_open", "go_url").putExtra("url", "http://127.0.0.1:8081/static/pages/card.html");
        // With after_open set to go_url, the url extra must be opened in AgentWebActivity.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("http://127.0.0.1:8081/static/pages/card.html", nextStarted(AgentWebActivity.class).getStringExtra("url"));

        // An unknown class name opens nothing, and the app still starts on its home tab.
        intent.putExtra("after_open", "go_activity").putExtra("activity", "com.mibelix.ldqb.activity.NoSuchActivity");
        // A class name that cannot be found must start nothing, and the launch must still end on
        // the home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNull(started());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_contain) instanceof ShouyeFragment2);
    }

    @Test
    public void tabsSwitchFragmentsAndHighlightTheChosenOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The six arrays are parallel and indexed by tab: 0 home, 1 discover, 2 message, 3 me.
        int[] layouts = {R.id.main_home_layout, R.id.main_discover_layout, R.id.main_message_layout, R.id.main_me_layout};
        int[] imgs = {R.id.main_home_img, R.id.main_discover_img, R.id.main_message_img, R.id.main_me_img};
        int[] texts = {R.id.main_home_text, R.id.main_discover_text, R.id.main_message_text, R.id.main_me_text};
        int[] selected = {R.drawable.home_selected, R.drawable.discover_selected, R.drawable.msg_selected, R.drawable.me_selected};
        int[] normal = {R.drawable.home_nor, R.drawable.discover_nor, R.drawable.msg_nor, R.drawable.me_nor};
        Class<?>[] fragments = {ShouyeFragment2.class, DiscoverFragment2.class, MessageFragment.class, MeFragment.class};
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_contain);
        // Tabs are visited in the order 1, 2, 3, 0, so the run ends back on home, where reuse of
        // the first home fragment can be checked.
        for (int tab : new int[]{1, 2, 3, 0}) {
            activity.findViewById(layouts[tab]).performClick();
            waitFor(() -> true);
            for (int i = 0; i < 4; i++) {
                Fragment shown = null;
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (fragments[i].isInstance(f) && !f.isHidden()) shown = f;
                }
                // Only a fragment of tab i's class that is not hidden counts as shown. For the
                // chosen tab it must also be visible, and for every other tab there must be none.
                assertEquals("tab " + tab + " fragment " + i, i == tab, shown != null && shown.isVisible());
                ImageView img = activity.findViewById(imgs[i]);
                // getCreatedFromResId reports which drawable resource the icon came from, so the
                // chosen tab must show its selected image and the others their normal one.
                assertEquals(i == tab ? selected[i] : normal[i], shadowOf(img.getDrawable()).getCreatedFromResId());
                // The label colour follows the same rule: colorMain for the chosen tab and
                // color_808080 for the rest.
                int color = activity.getResources().getColor(i == tab ? R.color.colorMain : R.color.color_808080);
                assertEquals(color, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
            }
        }
        // Back on home, the first home fragment is shown again rather than a new one.
        assertTrue(home.isVisible());
        // Exactly one home fragment exists after four switches, so switching back does not add a
        // second one.
        long homes = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShouyeFragment2).count();
        assertEquals(1, homes);
        // Recreated (as on rotation), it takes up its four restored pages and adds none.
        MainActivity again = controller.recreate().get();
        waitFor(() -> true);
        // After recreation the manager holds only the four restored fragments, and the one tagged
        // "home" is the visible page.
        assertEquals(4, again.getSupportFragmentManager().getFragments().size());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("home").isVisible());
    }
}
