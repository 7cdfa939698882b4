/*
 * Opens each menu screen on its own under Robolectric, against the backend from the static block.
 * Each test waits until the screen's list or grid shows the items the backend serves, checks their
 * texts, then clicks items and the search button. started() renders the next intent an activity
 * launched as the target's simple class name followed by its extras sorted by key, so each
 * expectation is one string such as MediaSelectActivity_{id=2, media=财经媒体}. The last test checks
 * the ad placement form's required fields and its done panel.
 */
package com.solvatra.news.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.menu.acc.AccActivity_;
import com.solvatra.news.menu.dynamic.DynamicActivity_;
import com.solvatra.news.menu.dynamic.GoodCaseActivity_;
import com.solvatra.news.menu.media.MediaMenuActivity_;
import com.solvatra.news.menu.watch.WatchActivity_;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    static {
        Backend.start();
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** the screen an activity started last, with its extras */
    public static String started(Activity activity) {
        // Fails with a NullPointerException further down if nothing was started, since the intent
        // is then null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A TreeMap sorts the extras by key so the printed order is stable, for example {title=…,
        // url=…}.
        TreeMap<String, Object> extras = new TreeMap<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                extras.put(key, intent.getExtras().get(key));
            }
        }
        // The regex drops everything up to the last dot of the short class name, leaving for
        // example MediaSelectActivity_.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + extras;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void waitForItems(AdapterView<?> list, int count) {
        // Counts laid-out child views rather than adapter items, so it waits until the rows are
        // actually shown.
        Backend.waitFor(() -> list.getChildCount() == count);
    }

    @Test
    public void mediaLibraryOpensACategoryAndTheSearch() {
        MediaMenuActivity_ media = start(MediaMenuActivity_.class);
        AdapterView<?> grid = media.findViewById(R.id.id_media_menu_grv);
        waitForItems(grid, 6);
        assertEquals("财经媒体", text(grid.getChildAt(1), R.id.item_media_title_tv));
        shadowOf(grid).performItemClick(1);
        // The second tile opens its category with id 2 and the category name as extras.
        assertEquals("MediaSelectActivity_{id=2, media=财经媒体}", started(media));
        media.findViewById(R.id.id_media_menu_watch_hs_tv).performClick();
        assertEquals("SearchWebActivity_{type=3, url=" + NetworkConst.Media_SEARCH_H5 + "}", started(media));
    }

    @Test
    public void goodCasesShowTheirBannerAndOpenACategoryAndTheSearch() {
        GoodCaseActivity_ cases = start(GoodCaseActivity_.class);
        AdapterView<?> grid = cases.findViewById(R.id.id_goodcase_menu_grv);
        waitForItems(grid, 4);
        View banner = cases.findViewById(R.id.id_top_relatlt);
        // The indicator reads position over count, so 1/2 means both banner entries have loaded
        // and the first is shown.
        Backend.waitFor(() -> text(banner, R.id.id_top_indicator_tv).equals("1/2"));
        assertEquals("新品发布会全网报道", text(banner, R.id.id_top_title_tv));
        assertEquals("政务宣传 政策解读与活动报道", text(grid.getChildAt(1), R.id.item_menu_title_tv) + " "
                + text(grid.getChildAt(1), R.id.item_menu_dec_tv));
        shadowOf(grid).performItemClick(1);
        // The category url is GOOD_CASE_H5 with the category id 2 appended.
        assertEquals("MeManuscriptActivity_{title=政务宣传, url=" + NetworkConst.GOOD_CASE_H5 + "2}", started(cases));
        cases.findViewById(R.id.comm_toolbar_menu_img).performClick();
        assertEquals("SearchWebActivity_{type=2, url=" + NetworkConst.CASE_SEARCH_H5 + "}", started(cases));
    }

    @Test
    public void dynamicsShowTwoLevelsAndOpenASecondLevelEntryAndTheSearch() {
        DynamicActivity_ dynamic = start(DynamicActivity_.class);
        AdapterView<?> list = dynamic.findViewById(R.id.id_dynamic_menu_lv);
        waitForItems(list, 2);
        assertEquals("精品推荐", text(list.getChildAt(1), R.id.item_dynamic_title_tv));
        AdapterView<?> grid = list.getChildAt(1).findViewById(R.id.item_dynamic_grv);
        // Each first-level row holds its own grid of second-level entries; the second row's grid
        // has three.
        assertEquals(3, grid.getChildCount());
        assertEquals("编辑精选", text(grid.getChildAt(1), R.id.item_dynamic_detail_tv));
        shadowOf(grid).performItemClick(1);
        // The url is DYNAMIC_H5 with the entry id 22 appended.
        assertEquals("MeManuscriptActivity_{title=编辑精选, url=" + NetworkConst.DYNAMIC_H5 + "22}", started(dynamic));
        dynamic.findViewById(R.id.comm_toolbar_menu_img).performClick();
        assertEquals("SearchWebActivity_{type=1, url=" + NetworkConst.DYNAMIC_SEARCH1_H5 + "}", started(dynamic));
    }

    @Test
    public void watchOpensTwoWebPagesAndTheDailyIndexSearch() {
        WatchActivity_ watch = start(WatchActivity_.class);
        AdapterView<?> list = watch.findViewById(R.id.id_watch_content_lv);
        waitForItems(list, 3);
        assertEquals("天天指数", text(list.getChildAt(2), R.id.item_watch_title_tv));
        shadowOf(list).performItemClick(0);
        // The first two watch items open web pages by url; the third opens the daily index search
        // with type 0.
        assertEquals("BaseWebActivity_{url=http://www.baidu.com/}", started(watch));
        shadowOf(list).performItemClick(1);
        assertEquals("BaseWebActivity_{url=http://index.baidu.com/}", started(watch));
        shadowOf(list).performItemClick(2);
        assertEquals("SearchWebActivity_{type=0, url=" + NetworkConst.WATCH_SEARCH_H5 + "}", started(watch));
    }

    @Test
    public void adPlacementNeedsEveryFieldButTheRemarkThenShowsTheDonePanel() {
        AccActivity_ acc = start(AccActivity_.class);
        // The six fields that must be filled; the remark field is not among them.
        int[] required = {R.id.id_acc_pre_push_name_edt, R.id.id_acc_pre_push_industry_edt, R.id.id_acc_pre_push_cycle_edt,
                R.id.id_acc_pre_push_budget_edt, R.id.id_acc_pre_push_person_edt, R.id.id_acc_pre_push_tel_edt};
        // Each pass blanks one field with a single space, which counts as empty, and fills the
        // rest with x; every pass must be refused.
        for (int left : required) {
            for (int id : required) {
                ((TextView) acc.findViewById(id)).setText(id == left ? " " : "x");
            }
            acc.findViewById(R.id.id_acc_sub_btn).performClick();
            assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        }
        ((TextView) acc.findViewById(R.id.id_acc_pre_push_tel_edt)).setText("13800005002");
        acc.findViewById(R.id.id_acc_sub_btn).performClick();
        View done = acc.findViewById(R.id.id_ok_linearlayout);
        Backend.waitFor(() -> done.getVisibility() == View.VISIBLE);
        // Once the done panel shows, the form's scroll view is hidden.
        assertEquals(View.GONE, acc.findViewById(R.id.id_acc_content_scv).getVisibility());
        // the server refuses an incomplete form with message 0 ("提交失败"): none of the six was sent
        assertEquals(6, ShadowToast.shownToastCount());
        done.findViewById(R.id.id_back_to_home_btn).performClick();
        // Back to home finishes this screen.
        assertTrue(acc.isFinishing());
    }
}
