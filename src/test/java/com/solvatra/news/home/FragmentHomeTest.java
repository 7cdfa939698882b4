/*
 * Tests the home fragment inside MainActivity_ against the in-process backend. It covers the
 * three-ad banner that turns on a timer, the cached banner when offline, the six-entry menu grid
 * with the screens its taps open, and lifecycle edges. Every test reaches the fragment through
 * home(), which also keeps the activity in main for started(). Waiting is done with
 * Backend.waitFor or by advancing the main looper's clock.
 */
package com.solvatra.news.home;

import static com.solvatra.news.menu.MenuScreensTest.started;
import static com.solvatra.news.menu.MenuScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Scroller;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.main.MainActivity_;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    static {
        Backend.start();
    }

    /**
     * Ad titles in the order the banner shows them; the banner reads index+1 over 3 followed by
     * one of these.
     */
    static final String[] TITLES = {"优良案例：品牌传播全网覆盖", "关于我们：专业的新闻发布服务", "媒体库：上千家媒体任您选"};
    MainActivity_ main;

    FragmentHome home() {
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The tag is the fragment's tab title; the cast fails if another fragment holds that tag.
        return (FragmentHome) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    FragmentHome homeWithBanner() {
        FragmentHome home = home();
        // A non-empty indicator is the sign that the ads arrived and were bound.
        Backend.waitFor(() -> home.itemIndicatorTv.getText().length() > 0);
        return home;
    }

    static String banner(FragmentHome home) {
        // For example "1/3 优良案例：品牌传播全网覆盖"; with nothing bound both parts are empty and only a
        // single space is returned.
        return home.itemIndicatorTv.getText() + " " + home.itemTitleTv.getText();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void bannerTurnsByItselfAndTapsOpenScreens() throws Exception {
        FragmentHome home = homeWithBanner();
        for (int i = 0; i < 4; i++) {
            // There is no wait before the first check, then 4000 ms per turn; at i = 3 the index
            // wraps, since 3 % 3 = 0, so the banner must be back on 1/3 with the first title.
            idle(i == 0 ? 0 : 4000);
            assertEquals((i % 3 + 1) + "/3 " + TITLES[i % 3], banner(home));
        }
        // the last turn went back from the third ad to the first: ViewPager gives it 300 ms, the factor 4 stretches it
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        // mScroller is private in ViewPager, so reflection opens it to read the duration of the
        // last scroll.
        scroller.setAccessible(true);
        assertEquals(1200, ((Scroller) scroller.get(home.mViewPager)).getDuration());
        String[] opens = {"GoodCaseActivity_{}", "MeManuscriptActivity_{title=关于我们, url=" + NetworkConst.ABOUT_US_H5 + "}",
                "MediaMenuActivity_{}"};
        for (int i = 0; i < 3; i++) {
            // Ad i must open the screen at index i of opens.
            home.mTopListViews.get(i).performClick();
            assertEquals(opens[i], started(main));
        }
    }

    @Test
    public void withoutNetworkTheBannerComesFromTheCache() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // A null active network makes the device look offline; the saved info is restored
        // afterwards.
        network.setActiveNetworkInfo(null);
        FragmentHome home = home();
        idle(1000);
        // Offline with nothing cached, indicator and title stay empty and only the separating
        // space is left.
        assertEquals(" ", banner(home));
        network.setActiveNetworkInfo(online);
        // One online load is enough for a fresh home built offline to show the first ad at once.
        homeWithBanner();
        network.setActiveNetworkInfo(null);
        assertEquals("1/3 " + TITLES[0], banner(home()));
    }

    @Test
    public void aRecreatedViewShowsEachMenuEntryAndAdOnce() {
        FragmentHome home = homeWithBanner();
        // Detaching and reattaching rebuilds the fragment's view while the fragment object lives
        // on, so entries appended instead of replaced would show twice.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        Backend.waitFor(() -> home.itemIndicatorTv.getText().length() > 0);
        idle(300);
        assertEquals(6, home.gridView.getAdapter().getCount());
        assertEquals(3, home.mViewPager.getAdapter().getCount());
    }

    @Test
    public void leavingBeforeTheMenuOrTheAdsArriveThrowsNothing() {
        // The screen is destroyed right after setup, then 300 ms of looper time lets late answers
        // reach a dead screen.
        Robolectric.buildActivity(MainActivity_.class).setup().pause().stop().destroy();
        idle(300);
        // answerAfter holds the server, so this time the answers surely come after destruction;
        // the test passes as long as nothing throws.
        Backend.answerAfter(() -> Robolectric.buildActivity(MainActivity_.class).setup().pause().stop().destroy());
    }

    @Test
    public void menuGridShowsSixEntriesAndOpensTheirScreens() {
        FragmentHome home = home();
        idle(300);
        assertEquals(6, home.gridView.getChildCount());
        // Three rows share the content height minus the banner, for example 1000 and 400 give 200
        // each; integer division drops any remainder, just as each item's minimum height must.
        int rowHeight = (main.findViewById(R.id.id_main_content_llt).getHeight() - home.topView.getHeight()) / 3;
        String[] opens = {"MediaMenuActivity_", "GoodCaseActivity_", "AccActivity_", "WatchActivity_", "DynamicActivity_",
                "LoginActivity_"};
        for (int i = 0; i < 6; i++) {
            View item = home.gridView.getChildAt(i);
            assertEquals(main.getResources().getStringArray(R.array.main_menu_title_arrays)[i] + " "
                    + main.getResources().getStringArray(R.array.main_menu_dec_arrays)[i],
                    text(item, R.id.item_menu_title_tv) + " " + text(item, R.id.item_menu_dec_tv));
            assertEquals(home.icons[i], shadowOf(((ImageView) item.findViewById(R.id.item_menu_icon_imv)).getDrawable())
                    .getCreatedFromResId());
            assertEquals(rowHeight, item.getMinimumHeight());
            shadowOf(home.gridView).performItemClick(i);
            assertEquals(opens[i] + "{}", started(main));
        }
        // Logged out, the sixth entry opens the login; once logged in, the same tap opens the
        // staff list.
        Backend.loginAs("13800005001");
        shadowOf(home.gridView).performItemClick(5);
        assertEquals("ServeListActivity_{}", started(main));
    }
}
