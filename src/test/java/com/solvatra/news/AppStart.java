/*
 * Starts the app from its welcome activity under Robolectric and follows the chain of activities
 * it launches, at most three past the first. It prints each screen's visible texts and draws the
 * screen to a PNG. The backend helper is started first so the app's requests are answered. Each
 * step advances the main looper's clock so delayed launches fire, then builds the next activity
 * from the intent the previous one started.
 */
package com.solvatra.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatra.news.wellcome.WelcomeActivity_;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in in-process, the app pointed at it, and the app started where Android starts it
 * (the launcher activity inside BaseApplication) in Robolectric. Prints each screen it reaches and saves
 * target/start-N.png. Run with `mvn -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // Exit status is 0 when the test passed and 1 otherwise, so a script can check the
        // outcome.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + Backend.start().baseUrl());
        Activity activity = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
        show(activity, 0);
        for (int screen = 1; screen < 4; screen++) {
            // Advancing the main looper two seconds lets posted, delayed launches run; the launch
            // then shows up as the next started intent.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // When no further launch was recorded the walk ends early, so fewer than four screens
            // may be printed.
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            Backend.waitFor(() -> true);
            // The pause gives the backend's answers, which come on other threads, time to arrive
            // before the looper runs their callbacks.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            show(activity, screen);
            if (screen == 1 && activity.findViewById(R.id.activity_welcome_viewpager) != null) {
                // the guide: its last page leads on
                android.support.v4.view.ViewPager pager = activity.findViewById(R.id.activity_welcome_viewpager);
                // Index 2 is the third page; false skips the scroll animation.
                pager.setCurrentItem(2, false);
                shadowOf(Looper.getMainLooper()).idle();
                // Clicks the pager's last child view; the launch this causes is picked up on the
                // next pass of the loop.
                pager.getChildAt(pager.getChildCount() - 1).performClick();
            }
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + texts);
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-" + n + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with its whole subtree, so only texts a user
        // could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, buttons and edit fields included; empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
