/*
 * Tests the customer-service screens against the backend helper. It covers the all-staff tab with
 * its department header, staff details, call and chat launches, a header with fewer departments,
 * closing early, and the new-message dots driven by incoming IM messages. Each test builds a
 * screen, waits for a list adapter, and inspects rows rendered straight from the adapter. Launched
 * screens are checked through the intents Robolectric records.
 */
package com.solvatra.news.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.wellcome.WelcomeActivity_;

import io.rong.imkit.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServeListActivityTest {

    @Before
    public void setUp() {
        Backend.loginAs("13700000006");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // the launcher screen initialises IM and registers the message listener
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Drops the intents the welcome screen queued, so a test's first getNextStartedActivity
        // returns only what the test itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean dot(View v) {
        return v.findViewById(R.id.new_message_imv).getVisibility() == View.VISIBLE;
    }

    static void receiveFrom(String sender) {
        Message m = new Message();
        m.setSenderUserId(sender);
        // The message carries only a sender id; idling runs the UI work the listeners posted, so
        // dots can be checked right after.
        RongIMClient.deliver(m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allTabSwitchesDepartmentsAndOpensDetailsCallAndChat() {
        ServeListActivity a = Robolectric.buildActivity(ServeListActivity_.class).setup().get();
        // One second of looper time lets the tab fragments be created before mList is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AllServerFragment all = (AllServerFragment) a.mList.get(0);
        Backend.waitFor(() -> all.mListView != null && all.mListView.getAdapter() != null);
        ListView lv = all.mListView;
        View header = row(lv, 0);
        assertEquals("媒体发布", text(header, R.id.item_server_menu_name_tv_1));
        assertEquals("（2人）", text(header, R.id.item_server_menu_size_tv_1));
        assertEquals("客户服务", text(header, R.id.item_server_menu_name_tv_6));
        // A disabled slot marks the selected department, and slot 1 starts selected.
        assertFalse(header.findViewById(R.id.id_server_top_rllt_1).isEnabled());
        // The count includes the header row: header plus two staff here, header plus one after
        // switching.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("王芳", text(row(lv, 2), R.id.item_server_name_tv));

        header.findViewById(R.id.id_server_top_rllt_2).performClick();
        // Selecting slot 2 moves the disabled state from slot 1 to slot 2.
        assertTrue(header.findViewById(R.id.id_server_top_rllt_1).isEnabled());
        assertFalse(header.findViewById(R.id.id_server_top_rllt_2).isEnabled());
        assertEquals(2, lv.getAdapter().getCount());
        View staff = row(lv, 1);
        assertEquals("张伟", text(staff, R.id.item_server_name_tv));
        assertEquals("13900000201", text(staff, R.id.id_server_phone_tv));

        staff.findViewById(R.id.item_server_icon_sdvw).performClick();
        Intent dec = shadowOf(a).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(ServiceDecActivity_.class, dec).setup().get();
        assertEquals("服务范围", ((TextView) d.findViewById(R.id.id_title_1_tv)).getText().toString());
        assertEquals("八年网络推广经验", ((TextView) d.findViewById(R.id.id_content_2_tv)).getText().toString());

        staff.findViewById(R.id.id_server_phone_tv).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // ACTION_CALL dials straight away, which is why setUp grants CALL_PHONE.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000201", call.getDataString());

        staff.findViewById(R.id.item_to_chat_tv).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        // The staff id becomes targetId, and the name, percent-encoded, becomes the conversation
        // title.
        assertEquals("rong://com.solvatra.news/conversation/private?targetId=kf201&title=%E5%BC%A0%E4%BC%9F",
                chat.getDataString());
        // The address must resolve through the package manager to the IM library's
        // ConversationActivity, which then shows the name as its title.
        assertEquals(ConversationActivity.class.getName(), a.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        assertEquals("张伟", Robolectric.buildActivity(ConversationActivity.class, chat).setup().get().getTitle().toString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        staff.findViewById(R.id.id_server_phone_tv).performClick();
        // With the permission denied, no call intent is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withFewerDepartmentsTheEmptySlotsAreHidden() throws Exception {
        // seed is private in BackendServer, so reflection reaches the JSON the server answers
        // from; editing it changes what later requests return.
        Field seed = BackendServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JsonArray departments = ((JsonObject) seed.get(Backend.start())).getAsJsonArray("departments");
        // The deep copy keeps the removed departments for the restore; removing index 4 until four
        // remain takes six departments down to four.
        JsonArray all = departments.deepCopy();
        while (departments.size() > 4) departments.remove(4);
        try {
            ServeListActivity a = Robolectric.buildActivity(ServeListActivity_.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            AllServerFragment fragment = (AllServerFragment) a.mList.get(0);
            Backend.waitFor(() -> fragment.mListView != null && fragment.mListView.getAdapter() != null);
            View header = row(fragment.mListView, 0);
            assertEquals(View.VISIBLE, header.findViewById(R.id.id_server_top_rllt_4).getVisibility());
            assertNotEquals(View.VISIBLE, header.findViewById(R.id.id_server_top_rllt_5).getVisibility());
            assertNotEquals(View.VISIBLE, header.findViewById(R.id.id_server_top_rllt_6).getVisibility());
        } finally {
            // The server is shared by later tests, so the removed departments are appended back in
            // their original order whatever the asserts did.
            for (int i = 4; i < all.size(); i++) departments.add(all.get(i));
        }
    }

    @Test
    public void closingBeforeTheStaffListsArriveThrowsNothing() {
        // Setup, a second of looper time and destruction all run while the server is held, so the
        // staff-list answers arrive only after the screen is gone; passing means nothing threw.
        Backend.answerAfter(() -> {
            ActivityController<ServeListActivity_> c = Robolectric.buildActivity(ServeListActivity_.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            c.pause().stop().destroy();
        });
    }

    @Test
    public void messageDotsShowAtOnceAndClearPerStaffOnChat() {
        ActivityController<ServeListActivity_> c = Robolectric.buildActivity(ServeListActivity_.class).setup();
        ServeListActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The second tab lists the member's own staff, kf101 in row 0 and kf601 in row 1 as the
        // asserts expect.
        MeServerFragment me = (MeServerFragment) a.mList.get(1);
        Backend.waitFor(() -> me.mListView != null && me.mListView.getAdapter() != null);
        View tabDot = a.findViewById(R.id.new_message_imv);
        assertEquals(View.GONE, tabDot.getVisibility());

        receiveFrom("kf101");
        receiveFrom("kf601");
        assertEquals(View.VISIBLE, tabDot.getVisibility());
        assertTrue(dot(row(me.mListView, 0)) && dot(row(me.mListView, 1)));

        row(me.mListView, 0).findViewById(R.id.item_to_chat_tv).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("targetId=kf101"));
        // Cycling the lifecycle returns to the screen as if back from the chat: only the chatted
        // staff's dot clears, and the tab dot stays because kf601 is still unread.
        c.pause().stop().restart().start().resume();
        Backend.waitFor(() -> !dot(row(me.mListView, 0)));
        assertTrue(dot(row(me.mListView, 1)));
        assertEquals(View.VISIBLE, tabDot.getVisibility());

        row(me.mListView, 1).findViewById(R.id.item_to_chat_tv).performClick();
        // Kept to detect the reload: once a different adapter object is set, the list has been
        // rebuilt.
        ListAdapter before = me.mListView.getAdapter();
        c.pause().stop().restart().start().resume();
        // With every dot read, the tab dot is gone at once on resume, before the reload lands.
        assertEquals(View.GONE, tabDot.getVisibility());
        Backend.waitFor(() -> me.mListView.getAdapter() != before);
        c.pause().stop().destroy();
        receiveFrom("kf101"); // the closed screens no longer listen
    }

    @Test
    public void meServerActivityShowsOwnStaffAndDotsOrTheHint() {
        MeServerActivity a = Robolectric.buildActivity(MeServerActivity_.class).setup().get();
        Backend.waitFor(() -> a.meServiceLv.getAdapter() != null);
        // The hint stays hidden because this member has staff.
        assertEquals(View.GONE, a.hintTv.getVisibility());
        assertEquals("孙丽", text(row(a.meServiceLv, 1), R.id.item_server_name_tv));
        receiveFrom("kf601");
        // Only the sender's row gets a dot.
        assertFalse(dot(row(a.meServiceLv, 0)));
        assertTrue(dot(row(a.meServiceLv, 1)));
        row(a.meServiceLv, 1).findViewById(R.id.id_server_phone_tv).performClick();
        assertEquals("tel:13900000601", shadowOf(a).getNextStartedActivity().getDataString());
        row(a.meServiceLv, 1).findViewById(R.id.item_to_chat_tv).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("targetId=kf601"));
    }
}
