/*
 * Checks the app's web-page screens by building each one with Robolectric from its generated
 * intent builder. Each test then compares the toolbar title and the last address the web view
 * loaded with the expected page address. The same read also requires JavaScript to be on and every
 * toolbar text to be white. The search screen is driven by typing a keyword and pressing search,
 * and pressing the toolbar's back button must finish the page.
 */
package com.solvatra.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.me.MeManuscriptActivity_;
import com.solvatra.news.menu.media.MediaSelectActivity_;
import com.solvatra.news.menu.watch.SearchWebActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    static {
        // Runs when the class loads, so the backend and the address properties it sets exist
        // before any test builds a page.
        Backend.start();
    }

    static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** every text in a toolbar reads white on its indigo */
    public static void assertReadsWhite(View view) {
        if (view instanceof TextView) {
            // OR-ing with Color.BLACK sets the alpha byte to FF, so white at any opacity passes:
            // 0x80FFFFFF | 0xFF000000 equals Color.WHITE.
            assertEquals(Color.WHITE, ((TextView) view).getCurrentTextColor() | Color.BLACK); // any alpha
        }
        // The loop condition rechecks instanceof, so a plain view runs no iterations and the
        // recursion stops at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertReadsWhite(((ViewGroup) view).getChildAt(i));
        }
    }

    /** the page's toolbar title and the address its web view (JavaScript on) loaded last */
    static String shown(Activity page) {
        WebView web = page.findViewById(R.id.id_web_wv);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertReadsWhite(page.findViewById(R.id.toolbar));
        // An empty title yields just a leading space before the address, as the plain web page
        // check expects.
        return ((Toolbar) page.findViewById(R.id.toolbar)).getTitle() + " " + shadowOf(web).getLastLoadedUrl();
    }

    static void assertBackCloses(Activity page) {
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // A support Toolbar's navigation button is an ImageButton; every such child is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }

    static Activity search(String type, String url, String keyword) {
        Activity page = start(SearchWebActivity_.class, SearchWebActivity_.intent(RuntimeEnvironment.getApplication())
                .type(type).url(url).get());
        ((TextView) page.findViewById(R.id.id_search_et)).setText(keyword);
        page.findViewById(R.id.id_search_tv).performClick();
        return page;
    }

    @Test
    public void webPagesShowTheirTitleAndAddressAndGoBack() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Activity page = start(MeManuscriptActivity_.class, MeManuscriptActivity_.intent(app).title("关于我们")
                .url(NetworkConst.ABOUT_US_H5).get());
        assertEquals("关于我们 " + NetworkConst.ABOUT_US_H5, shown(page));
        assertBackCloses(page);
        assertEquals(" http://www.baidu.com/", shown(start(BaseWebActivity_.class,
                BaseWebActivity_.intent(app).url("http://www.baidu.com/").get())));
        // The media page address is MEDIA_H5 with the id extra appended, here 2.
        assertEquals("财经媒体 " + NetworkConst.MEDIA_H5 + "2", shown(start(MediaSelectActivity_.class,
                MediaSelectActivity_.intent(app).media("财经媒体").id("2").get())));
        page = search("3", NetworkConst.Media_SEARCH_H5, " 门户 ");
        // Expects the keyword without its surrounding spaces, UTF-8 percent-encoded onto the
        // search address.
        assertEquals(" " + NetworkConst.Media_SEARCH_H5 + "%E9%97%A8%E6%88%B7", shown(page));
        assertBackCloses(page);
    }

    @Test
    public void dynamicsSearchAlsoSendsTheMembersPhone() {
        Backend.loginAs("13800005003");
        // The & inside the keyword is encoded as %26 so it cannot split the query, and the
        // logged-in member's phone follows as a separate mem_tel parameter.
        assertEquals(" " + NetworkConst.DYNAMIC_SEARCH1_H5 + "%E6%96%B0%E9%97%BB%26%E5%85%AC%E5%85%B3&mem_tel=13800005003",
                shown(search("1", NetworkConst.DYNAMIC_SEARCH1_H5, "新闻&公关")));
    }
}
