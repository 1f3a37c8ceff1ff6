/*
 * O2 order detail (DingdanxiangiqngActivity) with its actions by status, the tel and cancel
 * dialogs, and logistics (WuliuxiangiqngActivity), opened from the order list as the app does.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvoria.waterdispenser.ui.DingdanxiangiqngActivity;
import com.lorvoria.waterdispenser.ui.WuliuxiangiqngActivity;
import com.lorvoria.waterdispenser.ui.order.RefundListDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the order detail screen and the logistics screen, reached either by clicking through from
 * the order list or by starting the detail directly with an orderId extra. detail logs in, starts
 * the activity and waits until it either finishes or shows its scroll view, so the wait ends for
 * orders the detail passes on to another screen. shown returns a view's text only while it is on
 * screen, so hidden buttons read as empty. actionsFollowTheStatus builds one such line per order
 * and compares them all at once.
 */
public class OrderDetailTest extends AppTest {
    /** The detail as the order list opens it, once loaded. */
    static Activity detail(int orderId) {
        login("13800000000");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DingdanxiangiqngActivity.class).putExtra("orderId", orderId);
        Activity a = start(DingdanxiangiqngActivity.class, i);
        // Order 6 shows the other outcome: the detail finishes and starts the refund detail, so
        // waiting on the scroll view alone would not end there.
        waitFor(() -> a.isFinishing() || a.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return a;
    }

    static String shown(Activity a, int id) {
        TextView t = a.findViewById(id);
        // isShown is true only if the view and every parent are visible and it is attached to a
        // window.
        return t.isShown() ? t.getText().toString() : "";
    }

    static void logisticsShown(Activity w) {
        RecyclerView steps = w.findViewById(R.id.Wuliu_RecyclerView);
        // The logistics order checked here has two steps; the courier name, the tracking number
        // and the text of row 0 must match the seed.
        waitFor(() -> steps.getAdapter().getItemCount() == 2);
        assertEquals("顺丰速运", shown(w, R.id.tvWuliu));
        assertEquals("SF1234567890", shown(w, R.id.tvNum));
        assertTrue(texts(row(steps, 0)).contains("快件已到达【北京望京营业点】，正在派送"));
    }

    @Test
    public void openFromListSeeLogisticsAndConfirm() {
        MainActivity me = meTab();
        me.findViewById(R.id.tvAllOrder).performClick();
        FragmentActivity list = (FragmentActivity) next(me);
        RecyclerView rv = page(list).findViewById(R.id.listOrder);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Row 8 of the first page is order 3, awaiting receipt, which is the order the asserts
        // below read.
        row(rv, 8).performClick();
        Activity d = next(list);
        waitFor(() -> "待收货".equals(shown(d, R.id.shangpin_Zhuangtai)));
        assertEquals(server.row("orders", "order_id", 3).get("order_sn").getAsString(), shown(d, R.id.tvOrderNo));
        d.findViewById(R.id.Wuliu_LinearLayout).performClick();
        logisticsShown(next(d));
        // At this status Lanse_TextView is confirm receipt; after the confirm dialog the detail
        // finishes and order 3 reads status 3.
        d.findViewById(R.id.Lanse_TextView).performClick();
        sure();
        waitFor(d::isFinishing);
        assertEquals(3, server.row("orders", "order_id", 3).get("order_status").getAsInt());
    }

    @Test
    public void logisticsButtonOfTheList() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.Wode_ShangpinRecyclerView, 2);
        RecyclerView rv = page(a).findViewById(R.id.listOrder);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // On this single-order page the row's first button opens logistics directly, without going
        // through the detail.
        row(rv, 0).findViewById(R.id.tvBtnA).performClick();
        logisticsShown(next(a));
    }

    @Test
    public void noLogisticsYet() {
        // Order 10 has no logistics: the logistics screen still opens, shows a toast and keeps an
        // empty list.
        Activity d = detail(10);
        d.findViewById(R.id.Wuliu_LinearLayout).performClick();
        Activity w = next(d);
        waitFor(() -> "暂无物流信息".equals(lastToast()));
        assertEquals(0, ((RecyclerView) w.findViewById(R.id.Wuliu_RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void actionsFollowTheStatus() {
        List<String> seen = new ArrayList<>();
        // Orders 1 to 5 are awaiting payment, awaiting shipment, awaiting receipt, completed and
        // cancelled. Each line is status|grey button|blue button|refund, with hidden views left
        // empty.
        for (int id : new int[]{1, 2, 3, 4, 5}) {
            Activity d = detail(id);
            seen.add(shown(d, R.id.shangpin_Zhuangtai) + "|" + shown(d, R.id.Huise_TextView) + "|" + shown(d, R.id.Lanse_TextView) + "|" + shown(d, R.id.tvRefund));
        }
        assertEquals(List.of("待付款|取消订单|立即支付|", "待发货|||申请退款", "待收货||确认收货|申请退款", "已完成|||申请退款", "已取消|||"), seen);
        // The detail for order 6 finishes itself and starts the refund detail, whose state comes
        // from the server.
        Activity refund = detail(6);
        assertTrue(refund.isFinishing());
        Activity r = next(refund);
        assertTrue(r instanceof RefundListDetailActivity);
        waitFor(() -> "处理中".equals(shown(r, R.id.tvState)));
    }

    @Test
    public void cancelDialogClosesOrCancels() {
        Activity d = detail(1);
        d.findViewById(R.id.Huise_TextView).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // img_cha only closes the dialog. The second open checks rb1 and confirms, which cancels
        // order 1 with rb1's reason and finishes the detail.
        first.findViewById(R.id.img_cha).performClick();
        assertFalse(first.isShowing());
        d.findViewById(R.id.Huise_TextView).performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        ((RadioButton) c.findViewById(R.id.rb1)).setChecked(true);
        c.findViewById(R.id.Queren_TextView).performClick();
        waitFor(d::isFinishing);
        JsonObject o = server.row("orders", "order_id", 1);
        assertEquals(4, o.get("order_status").getAsInt());
        assertEquals("我不想买了", o.get("cance_content").getAsString());
    }

    @Test
    public void telDialogDialsTheShop() {
        Activity d = detail(1);
        d.findViewById(R.id.Shangpin_lianxiLinearLayout).performClick();
        Dialog t = ShadowDialog.getLatestDialog();
        // The expected tel is read through goods 1's shop_id, the shop that order 1's detail shows
        // in its dialog.
        JsonObject shop = server.row("shops", "shop_id", server.row("goods", "goods_id", 1).get("shop_id").getAsInt());
        String tel = shop.get("shop_tel").getAsString();
        assertEquals(tel, ((TextView) t.findViewById(R.id.tvKefuNum)).getText().toString());
        // CALL_PHONE is granted first; the tel row then starts an intent with a tel: URI and
        // closes the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        t.findViewById(R.id.itemTel).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals("tel:" + tel, call.getDataString());
        assertFalse(t.isShowing());
        // Blanking shop_tel on the server row changes what the next detail loads; that detail's
        // contact row then only shows a toast.
        shop.addProperty("shop_tel", "");
        Activity d2 = detail(1);
        d2.findViewById(R.id.Shangpin_lianxiLinearLayout).performClick();
        assertEquals("暂无客服", lastToast());
    }
}
