/*
 * Tests the notices screen for a logged-in member: listing, opening one, and deleting after
 * confirmation. Before each test a new phone is logged in, the screen is built, and the test waits
 * until its list adapter is set. Rows are rendered fresh from the adapter, and a delete is carried
 * through the confirm dialog to its confirm button.
 */
package com.solvatra.news.home.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvatra.news.Backend;
import com.solvatra.news.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * members++ appends the current count and then increments, so the first setUp uses 1370000600
     * and the next 1370000601.
     */
    static int members;
    MessageActivity a;
    String phone;

    @Before
    public void setUp() {
        phone = Backend.loginAs("137000060" + members++);
        a = Robolectric.buildActivity(MessageActivity_.class).setup().get();
        Backend.waitFor(() -> a.contentLv.getAdapter() != null);
    }

    View row(int i) {
        // A null convertView makes the adapter inflate a new row, so this works whether or not the
        // list has laid the row out.
        return a.contentLv.getAdapter().getView(i, null, a.contentLv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    void deleteRow(int i) {
        row(i).findViewById(R.id.item_msg_delete_imv).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除该消息吗?", text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void listsNoticesAndOpensOne() {
        assertEquals("公告", a.title.getText().toString());
        assertEquals(3, a.contentLv.getAdapter().getCount());
        assertEquals("2024-03-05 10:30:00", text(row(1), R.id.item_msg_time_tv));
        // Clicking row 1 must start the message content screen, which is then built from that
        // recorded intent.
        a.contentLv.performItemClick(row(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        MsgContentActivity c = Robolectric.buildActivity(MsgContentActivity_.class, next).setup().get();
        assertEquals("最新消息", c.title.getText().toString());
        assertEquals("订单提醒", c.msgTitle_tv.getText().toString());
        assertEquals("您有未付款的订单，请及时处理。", c.msgContet_tv.getText().toString());
    }

    @Test
    public void deleteAsksDeletesAndReloadsOrSaysItFailed() {
        deleteRow(0);
        // The list reloads after a deletion; two rows mean the answer has come back.
        Backend.waitFor(() -> a.contentLv.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("订单提醒", text(row(0), R.id.item_msg_title_tv));

        // Deletes a message straight on the server first, so the screen's own delete of row 1 is
        // answered with a failure and the list keeps its two rows.
        Backend.post("Home/HomeInfo/delMessage", "mem_tel=" + phone + "&my_con_id=3");
        deleteRow(1);
        Backend.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, a.contentLv.getAdapter().getCount());
    }
}
