/*
 * Tests the order tab of the main screen. openOrders builds the main screen, selects the second
 * tab and finds the fragment tagged 订单, keeping the controller so a test can destroy the screen
 * later. loggedIn first logs in as a random phone, then waits until both of the fragment's lists,
 * unpaid and paid, have adapters. Rows are built straight from an adapter with getView rather than
 * read from laid-out children, so a row built earlier can still be clicked after its list has
 * changed. Tests cover the logged-out hint, row contents and the state dialog, cancelling with
 * confirmation, and a view that is detached and reattached.
 */
package com.solvatra.news.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solvatra.news.Backend;
import com.solvatra.news.R;
import com.solvatra.news.base.BaseWebActivity_;
import com.solvatra.news.im.ServeListActivity_;
import com.solvatra.news.main.MainActivity;
import com.solvatra.news.main.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentOrderTest {
    static {
        Backend.start();
    }

    /**
     * Kept so the last test can drive the main screen through pause, stop and destroy.
     */
    ActivityController<MainActivity_> controller;
    MainActivity main;

    private FragmentOrder openOrders() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.id_main_tablayout)).getTabAt(1).select();
        return (FragmentOrder) main.getSupportFragmentManager().findFragmentByTag("订单");
    }

    private FragmentOrder loggedIn() {
        // Draws a phone from 13700001000 to 13700009998, so each test logs in as its own member.
        Backend.loginAs("1370000" + (int) (1000 + Math.random() * 8999));
        FragmentOrder f = openOrders();
        // The two tabs load separately, so the wait covers both the unpaid list at index 0 and the
        // paid list at index 1.
        Backend.waitFor(() -> f.mList.get(0).getAdapter() != null && f.mList.get(1).getAdapter() != null);
        assertEquals(View.GONE, f.noLoginView.getVisibility());
        return f;
    }

    private static View row(ListView list, int position) {
        // Passes no recycled view, so each call builds a new row bound to the adapter's data at
        // that moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static CharSequence text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText();
    }

    @Test
    public void loggedOutShowsTheLoginHint() {
        FragmentOrder f = openOrders();
        assertEquals(View.VISIBLE, f.noLoginView.getVisibility());
        // When logged out, no adapter is set on the unpaid list.
        assertEquals(null, f.mList.get(0).getAdapter());
    }

    @Test
    public void listsUnpaidAndPaidOrdersWithDetailsAndService() {
        FragmentOrder f = loggedIn();
        assertEquals("未付款", f.mTabLayout.getTabAt(0).getText());
        assertEquals("已付款", f.mTabLayout.getTabAt(1).getText());
        assertEquals(2, f.mList.get(0).getAdapter().getCount());
        View unpaid = row(f.mList.get(0), 0);
        assertEquals("20240301001", text(unpaid, R.id.item_order_number_tv).toString());
        assertEquals("2024-03-01 10:00:00", text(unpaid, R.id.item_order_time_tv).toString());
        assertEquals("新品发布稿.docx", text(unpaid, R.id.item_order_word_content_tv).toString());
        assertEquals("2篇", text(unpaid, R.id.item_order_total_tv).toString());
        assertEquals("¥1200", text(unpaid, R.id.item_order_total_pic_tv).toString());
        // Media names and their prices sit in two parallel layouts and are read here at child
        // index 1.
        LinearLayout titles = unpaid.findViewById(R.id.item_order_title), prices = unpaid.findViewById(R.id.item_order_price_item);
        assertEquals("财经媒体发布", ((TextView) titles.getChildAt(1)).getText().toString());
        assertEquals("400", ((TextView) prices.getChildAt(1)).getText().toString());
        // Unpaid rows offer cancel and hide the state button; paid rows do the opposite.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.item_order_cancel_ibtn).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.item_order_look_state_ibtn).getVisibility());

        View paid = row(f.mList.get(1), 0);
        assertEquals("20240215003", text(paid, R.id.item_order_number_tv).toString());
        assertEquals(View.GONE, paid.findViewById(R.id.item_order_cancel_ibtn).getVisibility());
        // Contacting service starts ServeListActivity_ from the main screen.
        paid.findViewById(R.id.item_order_conn_server_ibtn).performClick();
        assertEquals(ServeListActivity_.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        paid.findViewById(R.id.item_order_look_state_ibtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("已发布一篇，另一篇待审核。", ((TextView) dialog.findViewById(R.id.dialog_dec_tv)).getText().toString());
        ListView entries = dialog.findViewById(R.id.dialog_content_lv);
        View link = row(entries, 0), plain = row(entries, 1);
        assertEquals("科技媒体", text(link, R.id.item_order_dialog_name).toString());
        // A published entry shows its url, the backend's h5 url plus order, as underlined text; an
        // unpublished one shows 待审核 instead.
        Spanned url = (Spanned) text(link, R.id.item_order_dialog_url);
        assertEquals(Backend.start().h5Url() + "order", url.toString());
        assertEquals(1, url.getSpans(0, url.length(), UnderlineSpan.class).length);
        assertEquals("待审核", text(plain, R.id.item_order_dialog_url).toString());
        // Clicking the unpublished entry opens nothing; clicking the linked one opens
        // BaseWebActivity_ with that url.
        entries.performItemClick(plain, 1, 1);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        entries.performItemClick(link, 0, 0);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.start().h5Url() + "order", web.getStringExtra("url"));
    }

    @Test
    public void cancelAsksThenReloadsAndAnEmptyListIsHidden() {
        FragmentOrder f = loggedIn();
        View first = row(f.mList.get(0), 0), second = row(f.mList.get(0), 1);
        first.findViewById(R.id.item_order_cancel_ibtn).performClick();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定删除此订单?", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
        // Cancelling the dialog sends nothing, so the list keeps both orders.
        ask.findViewById(R.id.cancel_button).performClick();
        assertEquals(2, f.mList.get(0).getAdapter().getCount());

        first.findViewById(R.id.item_order_cancel_ibtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming cancels the order on the server and reloads the list, leaving order
        // 20240302002 first.
        Backend.waitFor(() -> f.mList.get(0).getAdapter().getCount() == 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20240302002", text(row(f.mList.get(0), 0), R.id.item_order_number_tv).toString());

        // second still holds the row built for the second order, so this cancels the last unpaid
        // order.
        second.findViewById(R.id.item_order_cancel_ibtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // With no unpaid orders left, the unpaid list is hidden while the paid list stays visible.
        Backend.waitFor(() -> f.mList.get(0).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, f.mList.get(1).getVisibility());

        second.findViewById(R.id.item_order_cancel_ibtn).performClick(); // a stale row: the order is gone
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The server refuses to cancel an order it no longer has, and the screen toasts 取消失败.
        Backend.waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRecreatedViewKeepsTwoListsAndACancelAnsweredAfterLeavingThrowsNothing() {
        FragmentOrder f = loggedIn();
        // Detaching and reattaching destroys and rebuilds the fragment's view; the pager must
        // still hold exactly two pages and the lists must reload.
        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(2, f.mViewPager.getAdapter().getCount());
        Backend.waitFor(() -> f.mList.get(0).getAdapter() != null);
        row(f.mList.get(0), 0).findViewById(R.id.item_order_cancel_ibtn).performClick();
        // Confirming the cancel and destroying the main screen both happen inside answerAfter, so
        // the reply arrives after the screen is gone; the test passes if nothing is thrown.
        Backend.answerAfter(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            controller.pause().stop().destroy();
        });
    }
}
