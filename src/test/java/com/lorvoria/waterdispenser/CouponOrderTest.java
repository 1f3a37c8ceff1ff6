/*
 * O4 coupon orders: CouponOrderListActivity's five CouponOrderListFragment tabs from the me tab's
 * service grid, CouponOrderDetailActivity's actions by status and delete, and ApplyRefundActivity.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.OrderDetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.lorvoria.waterdispenser.ui.order.CouponOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests open the order list through the me tab's service grid, or open a detail directly through
 * detail, and check results against the card_orders table.
 */
public class CouponOrderTest extends AppTest {
    /**
     * Returns the server's row object itself; tests call addProperty on it to change what later
     * requests see.
     */
    static JsonObject order(int id) { return server.row("card_orders", "order_id", id); }

    /**
     * Logs in as the seed manager and passes the id as the int extra orderId; a non-empty tvName
     * means the detail answer has arrived and been shown.
     */
    static Activity detail(int id) {
        login("13800000000");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CouponOrderDetailActivity.class).putExtra("orderId", id);
        Activity d = start(CouponOrderDetailActivity.class, i);
        waitFor(() -> !shown(d, R.id.tvName).isEmpty());
        return d;
    }

    static RecyclerView tab(FragmentActivity a, int tab, int n) {
        ((SlidingTabLayout) a.findViewById(R.id.tablayout)).setCurrentTab(tab);
        RecyclerView rv = page(a).findViewById(R.id.listOrder);
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    @Test
    public void refundAnUnusedOrder() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.Wode_gengduofuwuRecyclerView, 0);
        // Tab 0 lists all 7 orders; row 5 is the order the asserts below read as order 2.
        RecyclerView rv = tab(a, 0, 7);
        row(rv, 5).performClick();
        Activity d = next(a);
        waitFor(() -> ((RecyclerView) d.findViewById(R.id.listQuan)).getAdapter() != null);
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.listQuan)).getAdapter().getItemCount());
        d.findViewById(R.id.tvDetail).performClick();
        Activity apply = next(d);
        // Picks the reason at index 2, which the server stores as refund_content "太贵了 不想要了".
        row(apply.findViewById(R.id.listYuanli), 2).performClick();
        apply.findViewById(R.id.tvCommit).performClick();
        waitFor(apply::isFinishing);
        // Status 4 is what the refund request leaves on order 2.
        assertEquals(4, order(2).get("order_status").getAsInt());
        assertEquals("太贵了 不想要了", order(2).get("refund_content").getAsString());
        // Hands apply's result back to the detail, which then hides itemOrder.
        back(d, apply);
        waitFor(() -> !d.findViewById(R.id.itemOrder).isShown());
    }

    @Test
    public void detailActionsByStatusAndDelete() {
        List<String> seen = new ArrayList<>();
        // Each id gets its own detail screen; the two button texts, joined by "|", show which
        // actions that order's status allows.
        for (int id = 1; id <= 3; id++) {
            Activity d = detail(id);
            seen.add(shown(d, R.id.tvDetail) + "|" + shown(d, R.id.tvCommit));
        }
        // Order 1 offers delete and pay, order 2 only refund, and order 3 neither button.
        assertEquals(List.of("删除订单|去支付", "申请退款|", "|"), seen);
        Activity d = detail(1);
        // For order 1 the tvDetail button is the delete action, and it waits for the confirm
        // dialog.
        d.findViewById(R.id.tvDetail).performClick();
        sure();
        waitFor(d::isFinishing);
        assertNull(order(1));
    }

    @Test
    public void tabsFilterAndListDelete() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.Wode_gengduofuwuRecyclerView, 0);
        RecyclerView unpaid = tab(a, 1, 1);
        assertEquals(List.of("待付款", "删除订单"), List.of(shownIn(row(unpaid, 0), R.id.tvOrderStatus), shownIn(row(unpaid, 0), R.id.tvDel)));
        row(unpaid, 0).findViewById(R.id.tvDel).performClick();
        sure();
        waitFor(() -> unpaid.getAdapter().getItemCount() == 0);
        assertNull(order(1));
        // Sets order 5's time_stamp to one hour ago in seconds; the regex below accepts 22 or 23
        // in the hours slot, so the exact seconds elapsed before rendering don't matter.
        order(5).addProperty("time_stamp", System.currentTimeMillis() / 1000 - 3600);
        RecyclerView refunds = tab(a, 4, 3);
        List<String> seen = new ArrayList<>();
        // Each entry pairs a row's status text with its refund-detail button text.
        for (int i = 0; i < 3; i++) seen.add(shownIn(row(refunds, i), R.id.tvOrderStatus) + "|" + shownIn(row(refunds, i), R.id.tvTuikuang));
        assertEquals(List.of("退款成功|退款详情", "退款失败|退款详情", "退款中|退款详情"), seen);
        row(refunds, 2).findViewById(R.id.tvTuikuang).performClick();
        Activity refund = next(a);
        // The shown countdown text is passed as the failure message, so a mismatch prints it.
        assertTrue(shown(refund, R.id.tvCountdown), shown(refund, R.id.tvCountdown).matches(".*倒计时 2[23]：.*"));
    }

    /**
     * Joins every visible text under the view; a hidden view or one with no text gives "", and an
     * id absent from the row throws.
     */
    static String shownIn(View row, int id) { return String.join("", texts(row.findViewById(id))); }

    @Test
    public void refusedThenDefaultReason() {
        Activity d = detail(2);
        d.findViewById(R.id.tvDetail).performClick();
        Activity apply = next(d);
        // Status 2 is set after the apply screen is already open, so the commit is refused with a
        // toast and the screen stays; setting status back to 1 lets the next commit through.
        order(2).addProperty("order_status", 2);
        apply.findViewById(R.id.tvCommit).performClick();
        waitFor(() -> "该订单不能申请退款".equals(lastToast()));
        assertFalse(apply.isFinishing());
        order(2).addProperty("order_status", 1);
        apply.findViewById(R.id.tvCommit).performClick();
        waitFor(apply::isFinishing);
        // No reason row was tapped here, so the stored text is the one the screen picks when the
        // user chooses none.
        assertEquals("时间有冲突去不了了", order(2).get("refund_content").getAsString());
    }
}
