/*
 * O1 my orders: MyOrderListActivity's five MyOrderListFragment pages, opened from the me tab, with
 * paging and the cancel, confirm-receipt and delete actions reaching the server and the list.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoria.waterdispenser.ui.order.MyOrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the order list screen that the me tab's all-orders entry or its goods grid opens, against
 * the seeded orders table of the test server. list waits until the shown page's adapter holds an
 * exact count, so each call both waits and checks a size. state reads a row's label and status
 * reads the server's order_status. The tests page with pullUp, act through a row's two buttons and
 * confirm dialogs, then wait until the server row and the list agree.
 */
public class MyOrderTest extends AppTest {
    /**
     * Reads order_status from the server row; after a cancel the tests expect 4, and after confirm
     * receipt they expect 3.
     */
    static int status(int orderId) { return server.row("orders", "order_id", orderId).get("order_status").getAsInt(); }

    /** The list of the page shown, once it holds n orders. */
    static RecyclerView list(FragmentActivity a, int n) {
        RecyclerView rv = page(a).findViewById(R.id.listOrder);
        // The wait needs the exact count n, so list(a, 11) also proves that one load-more added
        // exactly one order.
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    static void click(View row, int id) { row.findViewById(id).performClick(); }


    @Test
    public void allOrdersPageOnAndCancelOne() {
        MainActivity me = meTab();
        me.findViewById(R.id.tvAllOrder).performClick();
        FragmentActivity a = (FragmentActivity) next(me);
        // The first page holds 10 orders; pulling up loads an 11th at index 10, which is order 1,
        // awaiting payment.
        pullUp(list(a, 10));
        RecyclerView rv = list(a, 11);
        assertEquals("待付款", state(rv, 10));
        click(row(rv, 10), R.id.tvBtnA);
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.rb3)).setChecked(true);
        // The checked rb3 gives the reason that the server stores as cance_content once the cancel
        // is confirmed.
        d.findViewById(R.id.Queren_TextView).performClick();
        // Order 1 moves to status 4 on the server, and the row's label then changes to cancelled.
        waitFor(() -> status(1) == 4);
        assertEquals("商家缺货", server.row("orders", "order_id", 1).get("cance_content").getAsString());
        waitFor(() -> "已取消".equals(state(rv, 10)));
    }

    @Test
    public void eachStatusShowsItsButtons() {
        MainActivity me = meTab();
        me.findViewById(R.id.tvAllOrder).performClick();
        RecyclerView rv = list((FragmentActivity) next(me), 10);
        List<String> shown = new ArrayList<>();
        // Each row is written as state|first button|second button, and a hidden first button reads
        // as empty.
        for (int i = 0; i < 10; i++) {
            View r = row(rv, i);
            TextView a = r.findViewById(R.id.tvBtnA), b = r.findViewById(R.id.tvBtnB);
            shown.add(((TextView) r.findViewById(R.id.tvOrderState)).getText() + "|" + (a.getVisibility() == View.VISIBLE ? a.getText() : "") + "|" + b.getText());
        }
        // Only the awaiting-shipment and refund-pending rows hide the first button; awaiting
        // receipt shows view logistics and confirm receipt in place of delete and view details.
        assertEquals(List.of("待发货||查看详情", "已完成|删除订单|查看详情", "已完成|删除订单|查看详情", "退款失败|删除订单|查看详情",
                "退款成功|删除订单|查看详情", "退款申请中||查看详情", "已取消|删除订单|查看详情", "已完成|删除订单|查看详情",
                "待收货|查看物流|确认收货", "待发货||查看详情"), shown);
    }

    @Test
    public void morePagesAppendComingBackReplaces() {
        MainActivity me = meTab();
        me.findViewById(R.id.tvAllOrder).performClick();
        // The activity is built through an ActivityController so that the same instance can be
        // paused and resumed later.
        ActivityController<MyOrderListActivity> c = Robolectric.buildActivity(MyOrderListActivity.class, shadowOf(me).getNextStartedActivity()).setup();
        pullUp(list(c.get(), 10));
        list(c.get(), 11);
        // After a pause and resume the list reloads: the 11 rows from the load-more go back to the
        // first page of 10.
        c.pause().resume();
        list(c.get(), 10);
    }

    @Test
    public void confirmReceiptLeavesTheWaitingTab() {
        // Cell 2 of the me tab's goods grid opens the list on a page that holds a single order,
        // order 3, awaiting receipt.
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.Wode_ShangpinRecyclerView, 2);
        RecyclerView rv = list(a, 1);
        click(row(rv, 0), R.id.tvBtnB);
        sure();
        waitFor(() -> status(3) == 3);
        // Once confirmed, order 3 leaves this page, so the wait is for 0 rows.
        list(a, 0);
        assertEquals("确认收货成功", lastToast());
    }

    @Test
    public void deleteRemovesTheOrder() {
        MainActivity me = meTab();
        me.findViewById(R.id.tvAllOrder).performClick();
        RecyclerView rv = list((FragmentActivity) next(me), 10);
        // Row 6 is order 5, which is cancelled; its first button deletes the order after the
        // confirm dialog.
        click(row(rv, 6), R.id.tvBtnA);
        sure();
        waitFor(() -> rv.getAdapter().getItemCount() == 9);
        assertNull(server.row("orders", "order_id", 5));
        // The rows after it move up by one: row 6 now shows the completed order that used to be
        // row 7.
        assertEquals(List.of("退款申请中", "已完成"), List.of(state(rv, 5), state(rv, 6)));
    }

    static String state(RecyclerView rv, int i) { return ((TextView) row(rv, i).findViewById(R.id.tvOrderState)).getText().toString(); }

    @Test
    public void refusedConfirmKeepsTheRow() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.Wode_ShangpinRecyclerView, 2);
        RecyclerView rv = list(a, 1);
        // order_status is set to 3 on the server before the click, so the server refuses; the row
        // keeps its awaiting-receipt label and the list keeps its one row.
        server.row("orders", "order_id", 3).addProperty("order_status", 3);
        click(row(rv, 0), R.id.tvBtnB);
        sure();
        waitFor(() -> "该订单不能确认收货".equals(lastToast()));
        assertEquals("待收货", state(rv, 0));
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
