/*
 * Exercises the product filter screen. Each of four menus opens a panel of four tags, and choosing
 * a tag closes the panel and fetches the product list again. Tags from different menus narrow the
 * list together, the clear button brings back every product, and tapping a row opens that
 * product's web page.
 */
package com.mibelix.ldqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.mibelix.ldqb.activity.AgentWebActivity;
import com.mibelix.ldqb.activity.SortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The filter screen. */
public class SortTest extends AppTestBase {

    /**
     * These views are shared by the helpers and set by open(), which every test calls first.
     */
    private SortActivity activity;
    private RecyclerView list;
    private GridView grid;
    private View panel;

    private void open() {
        activity = Robolectric.buildActivity(SortActivity.class).setup().get();
        list = activity.findViewById(R.id.sort_activity_recyclerview);
        grid = activity.findViewById(R.id.sort_activity_gridview);
        panel = activity.findViewById(R.id.sort_activity_ll_data);
    }

    /** Opens a menu and clicks its tag at index, then waits for the list to hold rows products. */
    private void choose(int menu, int index, String tag, int rows) {
        activity.findViewById(menu).performClick();
        // choose expects the panel to be closed beforehand, because clicking an already open menu
        // closes it.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The tags may still be on their way (清空 fetches them again): close and reopen the menu
        // until they show, as a user would.
        waitFor(() -> {
            // The condition reopens the menu itself when the tags are missing, so it relies on
            // waitFor evaluating it again until four tags show.
            if (grid.getChildCount() == 4) return true;
            activity.findViewById(menu).performClick();
            activity.findViewById(menu).performClick();
            return false;
        });
        assertEquals(tag, text(grid.getChildAt(index)));
        // performItemClick is given index both as the position and as the id.
        grid.performItemClick(grid.getChildAt(index), index, index);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The filtered list comes back from the server, so the test waits for the row count to
        // match.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void filtersByTagsClearsAndOpensProduct() {
        open();
        // Twelve products show with no filter. Each later count reflects all the filters chosen so
        // far: 5 for the first tag, then 3 once a tag from a second menu is added.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        choose(R.id.sort_activity_ll_ocp, 0, "上班族", 5);
        choose(R.id.sort_activity_ll_loan_type, 0, "信用贷", 3);
        assertEquals("闪电借|最快10分钟放款|12830|人已申请|0.05%|参考利率|", text(list.getChildAt(0)));

        // The product in the third row, at index 2, is opened; its URL must carry the encoded
        // product name and the id.
        list.getChildAt(2).performClick();
        Intent web = nextStarted(AgentWebActivity.class);
        assertEquals("onlineLoan", web.getStringExtra("from"));
        assertEquals("安心借", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/productDetail?productName=" + Uri.encode("安心借") + "&id=11"));

        // tv_right is the clear button, which resets every menu so the list goes back to 12.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("筛选条件已清除", ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        choose(R.id.sort_activity_ll_money, 3, "1万元以上", 4);
        choose(R.id.sort_activity_ll_keyword, 1, "低利息", 1);
    }

    @Test
    public void sameMenuTwiceClosesPanel() {
        open();
        View keyword = activity.findViewById(R.id.sort_activity_ll_keyword);
        keyword.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        keyword.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        keyword.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Clicking the panel itself also closes it.
        panel.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }
}
