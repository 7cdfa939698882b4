/*
 * Robolectric tests of the start-up path. A splash waits two seconds and then opens either the
 * guide or the main screen, the guide's last page leads on to the main screen, and each of the
 * main screen's three tabs shows exactly one fragment. ShadowIM replaces the IM client's connect
 * and only records tokens, so the tests can check which stored token the splash reconnects with.
 * The static block starts Backend once for the class, and launch() clears the recorded tokens on
 * each call.
 */
package com.solvatra.news.wellcome;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.home.FragmentHome_;
import com.solvatra.news.main.MainActivity_;
import com.solvatra.news.me.FragmentMe_;
import com.solvatra.news.orders.FragmentOrder_;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WelcomeActivityTest.ShadowIM.class, instrumentedPackages = "io.rong.imlib")
public class WelcomeActivityTest {
    static {
        Backend.start();
    }

    /** Records the tokens the app connects the IM with. */
    @Implements(RongIMClient.class)
    public static class ShadowIM {
        public static final List<String> tokens = new ArrayList<>();

        @Implementation
        public static void connect(String token, RongIMClient.ConnectCallback callback) {
            // The callback is never called, so no connection ever succeeds or fails in these
            // tests.
            tokens.add(token);
        }
    }

    /** Starts the splash, checks it stays 2 s, and answers the screen it opens. */
    private static String launch() {
        ShadowIM.tokens.clear();
        WelcomeActivity_ splash = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        // Idling 1900 ms and then 100 ms pins the splash's delay between those times: nothing is
        // started before 1.9 s, and the splash is finishing by 2 s.
        shadowOf(getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // RongIM.getInstance() is non-null only once RongIM.init has run, so this proves the
        // splash path initialised the IM kit.
        assertNotNull(RongIM.getInstance());
        return shadowOf(splash).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void splashOpensGuideOnFirstRunThenMainAndReconnectsAStoredMember() {
        BaseApplication.getInstance().setData("user_phone", "13800000000"); // no token: no reconnect
        assertEquals(".wellcome.GuideActivity_", launch());
        assertTrue(ShadowIM.tokens.isEmpty());
        GuideActivity_ guide = Robolectric.buildActivity(GuideActivity_.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.activity_welcome_viewpager);
        // Moving to page 2 without animation and idling lets the pager lay out that page before
        // its last child view is clicked.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(".main.MainActivity_", shadowOf(guide).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(guide.isFinishing());
        BaseApplication.getInstance().setData("user_token", "t1"); // phone and token: reconnects
        // This time the main screen opens, and with both phone and token stored the splash
        // connects exactly once, with "t1".
        assertEquals(".main.MainActivity_", launch());
        assertEquals("[t1]", ShadowIM.tokens.toString());
    }

    @Test
    public void mainTabsShowHomeOrdersAndMe() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_main_tablayout)).getChildAt(0);
        Class<?>[] kinds = {FragmentHome_.class, FragmentOrder_.class, FragmentMe_.class};
        // The order 0, 2, 1, 0 visits every tab and moves both forward and back, so a fragment
        // left visible by an earlier tab would be caught.
        for (int shown : new int[]{0, 2, 1, 0}) {
            tabs.getChildAt(shown).performClick();
            shadowOf(getMainLooper()).idle();
            int visible = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // visible++ == 0 fails at once on a second visible fragment, and the check after
                // the loop requires exactly one.
                if (f.isVisible()) assertTrue(kinds[shown].isInstance(f) && visible++ == 0);
            }
            assertEquals(1, visible);
        }
    }
}
