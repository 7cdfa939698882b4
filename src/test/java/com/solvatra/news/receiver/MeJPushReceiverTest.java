/*
 * Checks what the app does when the push service's notification-opened broadcast arrives. tap()
 * sends it, lets receivers run, and returns the next activity the application was asked to start,
 * or null. A logged-in member gets the messages screen, and a fresh Backend.start() with no login
 * gets nothing.
 */
package com.solvatra.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solvatra.news.Backend;
import com.solvatra.news.home.msg.MessageActivity_;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeJPushReceiverTest {

    static Intent tap(Application app) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()));
        // Broadcast delivery is queued on the main looper, so the looper must be idled before the
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedNoticeOpensMessagesWhenLoggedIn() {
        Backend.loginAs("13700000026");
        Intent next = tap(RuntimeEnvironment.getApplication());
        assertEquals(MessageActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void tapDoesNothingWhenLoggedOut() {
        Backend.start();
        assertNull(tap(RuntimeEnvironment.getApplication()));
    }
}
