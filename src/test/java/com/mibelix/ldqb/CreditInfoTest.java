/*
 * Drives the credit screens: a row is found by title in the expandable list, tapped to open a
 * wheel dialog or action sheet, and its detail text is read back. Each choice is saved to the
 * server before the row updates, so pick waits for the new text. Tests then compare the user
 * stored in SharedPreferences with the one fetched from the server, field by field through fields,
 * which fixes their order.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.mibelix.baselibrary.entity.BaseModel;
import com.mibelix.baselibrary.utils.SPUtil;
import com.mibelix.ldqb.activity.AssetInfoActivity;
import com.mibelix.ldqb.activity.IdentityInfoActivity;
import com.mibelix.ldqb.activity.LoginActivity;
import com.mibelix.ldqb.activity.MainActivity;
import com.mibelix.ldqb.activity.PersonalInfoActivity;
import com.mibelix.ldqb.activity.XYInfoActivity;
import com.mibelix.ldqb.entity.Province;
import com.mibelix.ldqb.entity.User;
import com.mibelix.ldqb.entity.UserInfo;
import com.mibelix.ldqb.http.AdminHttp;
import com.mibelix.ldqb.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

/** The credit wizard and the one-page credit screen; a save answered 10005 (no session) opens login. */
public class CreditInfoTest extends AppTestBase {

    @Test
    public void wizardSavesEachChoiceAndCompletes() {
        signIn("13400000001");
        // MainActivity is started first so the test can check that it survives the wizard's
        // completion.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Button next = personal.findViewById(R.id.activity_xyinfo_next_button);
        // Empty rows read "未填写".
        assertEquals("未填写", detail(personal, "所在城市"));

        // province wheel: four rows below the default (index 2) is index 6, reported as 6 + offset 4
        tap(personal, "所在城市");
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapWheel(dialog.findViewById(R.id.province_wheelview), 4);
        // The city wheel starts at the first city, so one row down selects index 1 of province 6's
        // cities.
        tapWheel(dialog.findViewById(R.id.city_wheelview), 1);
        // getArea also refills the shared lists. The row shows the province and city names joined
        // with no separator.
        Province province = Utils.getArea(personal).getList().get(6);
        String address = province.getP_name() + province.getP_list().get(1).getC_name();
        dialog.findViewById(R.id.asure_textview).performClick();
        waitFor(() -> detail(personal, "所在城市").equals(address));
        assertFalse(dialog.isShowing());
        pick(personal, "婚姻状况", "已婚");
        // Next stays unclickable until every row on the screen has a value.
        assertFalse(next.isClickable());
        pick(personal, "文化程度", "大专");
        assertTrue(next.isClickable());

        next.performClick();
        // open builds the next screen from the intent the app started.
        Activity identity = open(IdentityInfoActivity.class);
        next = identity.findViewById(R.id.activity_xyinfo_next_button);
        String[][] five = {{"职业身份", "自由职业"}, {"月收入", "四千到六千元"}, {"收入形式", "现金发放"},
                {"本地社保", "无"}, {"本地公积金", "连续六个月"}};
        for (String[] field : five) {
            // The field name labels each assertion, so a failure shows which row enabled Next too
            // early.
            assertFalse(field[0], next.isClickable());
            pick(identity, field[0], field[1]);
        }
        assertTrue(next.isClickable());

        next.performClick();
        Activity asset = open(AssetInfoActivity.class);
        next = asset.findViewById(R.id.activity_xyinfo_next_button);
        // The last screen's button reads "完成".
        assertEquals("完成", next.getText().toString());
        String[][] six = {{"信用卡额度", "三万元以上"}, {"名下房产", "无房产"}, {"名下车产", "有车可接受抵押"},
                {"是否有成功贷款", "有"}, {"个人保险", "无"}, {"信用记录", "少量逾期"}};
        for (String[] field : six) {
            assertFalse(field[0], next.isClickable());
            pick(asset, field[0], field[1]);
        }
        assertTrue(next.isClickable());
        next.performClick();
        // Completing finishes all three wizard screens but not MainActivity.
        assertTrue(personal.isFinishing() && identity.isFinishing() && asset.isFinishing());
        assertFalse(main.isFinishing());

        // The order follows fields(); the answer "有" to whether a loan succeeded is stored as
        // true.
        String expected = "已婚 大专 自由职业 四千到六千元 现金发放 无 连续六个月 三万元以上 无房产 有车可接受抵押 true 无 少量逾期";
        User stored = (User) SPUtil.getObjectFromShare("user");
        assertEquals(address, stored.getAddress());
        assertEquals(expected, fields(stored.getUserInfo()));
        // Fetching the user again shows that the values reached the server, not only local
        // storage.
        User server = AppTestBase.<User>await(s -> new AdminHttp(RuntimeEnvironment.getApplication()).getUserInfo(s));
        assertEquals(address, server.getAddress());
        assertEquals(expected, fields(server.getUserInfo()));
    }

    @Test
    public void wizardRowsFollowStoredUserAndAFailedSaveChangesNothing() {
        signIn("13400000002");
        User user = (User) SPUtil.getObjectFromShare("user");
        UserInfo info = user.getUserInfo();
        info.setOcp("上班族");
        info.setMonthlyIncome("两千元以下");
        info.setIncomeForm("银行代发");
        info.setLocalSocSec("无");
        info.setLocalProvidentFund("无");
        // The modified user is saved so that IdentityInfoActivity reads these answers into its
        // rows.
        SPUtil.saveObjectToShare("user", user);
        Activity identity = Robolectric.buildActivity(IdentityInfoActivity.class).setup().get();
        assertEquals("两千元以下", detail(identity, "月收入"));
        assertTrue(((Button) identity.findViewById(R.id.activity_xyinfo_next_button)).isClickable());

        // the session ends: the reply 10005 leaves row and stored user as they were and opens login
        AppTestBase.<BaseModel>await(s -> new AdminHttp(RuntimeEnvironment.getApplication()).logout(s));
        Activity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        tap(personal, "婚姻状况");
        choose("未婚");
        // ProgressSubscriber opens LoginActivity for the 10005 reply.
        nextStarted(LoginActivity.class);
        assertEquals("未填写", detail(personal, "婚姻状况"));
        assertNull(((User) SPUtil.getObjectFromShare("user")).getUserInfo().getMaritalStatus());
        assertFalse(((Button) personal.findViewById(R.id.activity_xyinfo_next_button)).isClickable());
    }

    /**
     * Confirming the city dialog without moving the wheels saves the default province, index 2,
     * and its first city.
     */
    @Test
    public void onePageSavesAllFourteenFields() {
        signIn("13400000003");
        Activity activity = Robolectric.buildActivity(XYInfoActivity.class).setup().get();
        tap(activity, "所在城市");
        ShadowDialog.getLatestDialog().findViewById(R.id.asure_textview).performClick();
        // Utils.cityStrList holds the cities of province 2, the wheel's default.
        String address = Utils.provinceStrList.get(2) + Utils.cityStrList.get(0);
        waitFor(() -> detail(activity, "所在城市").equals(address));
        String[][] all = {{"婚姻状况", "未婚"}, {"文化程度", "本科以上"}, {"职业身份", "上班族"},
                {"月收入", "八千元以上"}, {"收入形式", "转账工资"}, {"本地社保", "连续三个月"},
                {"本地公积金", "三个月以下"}, {"信用卡额度", "无"}, {"名下房产", "有房产不接受抵押"},
                {"名下车产", "无车准备购买"}, {"是否有成功贷款", "无"}, {"个人保险", "投保人寿险且投保两年以上"},
                {"信用记录", "信用记录良好"}};
        for (String[] field : all) {
            pick(activity, field[0], field[1]);
        }
        // The answer "无" to whether a loan succeeded is stored as false.
        String expected = "未婚 本科以上 上班族 八千元以上 转账工资 连续三个月 三个月以下 无 有房产不接受抵押 无车准备购买 false 投保人寿险且投保两年以上 信用记录良好";
        User stored = (User) SPUtil.getObjectFromShare("user");
        assertEquals(address, stored.getAddress());
        assertEquals(expected, fields(stored.getUserInfo()));
        User server = AppTestBase.<User>await(s -> new AdminHttp(RuntimeEnvironment.getApplication()).getUserInfo(s));
        assertEquals(address, server.getAddress());
        assertEquals(expected, fields(server.getUserInfo()));
    }

    private static String fields(UserInfo i) {
        // String.valueOf turns the Boolean into "true", "false" or "null"; the other fields are
        // joined as they are.
        return String.join(" ", i.getMaritalStatus(), i.getCulturalLevel(), i.getOcp(), i.getMonthlyIncome(),
                i.getIncomeForm(), i.getLocalSocSec(), i.getLocalProvidentFund(), i.getCreditCardLimit(),
                i.getProperty(), i.getCar(), String.valueOf(i.getLoanSuccess()), i.getPsnlIns(), i.getCreditRecord());
    }

    /** Launches the screen started last, checking it is the expected one. */
    private static Activity open(Class<? extends Activity> expected) {
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
    }

    /** The row titled title, scrolled into view. */
    private static View row(Activity activity, String title) {
        // Walks every group and child of the adapter, matching each child map's "title", then
        // scrolls to the match. setSelection and idling lay the row out, so getChildAt can index
        // it by its offset from the first visible position.
        ExpandableListView list = activity.findViewById(R.id.activity_xyinfo_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (!title.equals(((Map<?, ?>) adapter.getChild(g, c)).get("title"))) continue;
                int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String detail(Activity activity, String title) {
        return text(row(activity, title).findViewById(R.id.item_xyinfo_child_detail));
    }

    private static void tap(Activity activity, String title) {
        ExpandableListView list = activity.findViewById(R.id.activity_xyinfo_listview);
        View row = row(activity, title);
        // performItemClick runs the list's click listener for the row, as a real tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the action sheet's button that reads text. */
    private static void choose(String text) {
        // Idling first lets the sheet appear.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText matches substrings ignoring case, so this equality check picks the
            // exact button: "无" would also find "无房产".
            if (text(v).equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void pick(Activity activity, String title, String option) {
        tap(activity, title);
        choose(option);
        // Waits because the row updates only after the save is answered.
        waitFor(() -> detail(activity, title).equals(option));
    }

    /** Taps the wheel's row that lies rows below its middle (the wheel shows 2 * 4 + 1 rows). */
    private static void tapWheel(View wheel, int rows) {
        // The middle row spans 4/9 to 5/9 of the height, so rows 4 puts y at 8.5/9, the centre of
        // the bottom row.
        float y = wheel.getHeight() * (4 + rows + 0.5f) / 9;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point with no move stay under the touch slop, so WheelView
        // treats the gesture as a tap on that row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
