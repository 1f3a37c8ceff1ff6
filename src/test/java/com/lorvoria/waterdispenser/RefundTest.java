/*
 * O3 refunds: from the order detail through RefundActivity to RefundDetailActivity (reason picker,
 * description, images, multipart submit); RefundListActivity from the me tab (type 4, paging,
 * delete); RefundListDetailActivity's texts for statuses 5, 6 and 7.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.OrderDetailTest.detail;
import static com.lorvoria.waterdispenser.MyOrderTest.state;
import static com.lorvoria.waterdispenser.OrderDetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorvoria.waterdispenser.ui.order.RefundListDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Most tests start from the detail of completed order 9 and read or change the in-memory server
 * rows directly.
 */
public class RefundTest extends AppTest {
    static JsonObject order(int id) { return server.row("orders", "order_id", id); }

    /** Detail of the completed order 9 -> 申请退款 -> one of the two paths. */
    static Activity form(int path) {
        Activity d = detail(9);
        d.findViewById(R.id.tvRefund).performClick();
        Activity choose = next(d);
        choose.findViewById(path).performClick();
        return next(choose);
    }

    @Test
    public void refundWithReasonTextAndImage() throws Exception {
        Activity d = detail(9);
        d.findViewById(R.id.tvRefund).performClick();
        Activity choose = next(d);
        choose.findViewById(R.id.ivRefund).performClick();
        Activity form = next(choose);
        form.findViewById(R.id.tvSelect).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        row(pick.findViewById(R.id.listRefund), 2).performClick();
        pick.findViewById(R.id.tvConfirm).performClick();
        ((EditText) form.findViewById(R.id.edContent)).setText("三天没有物流");
        row(form.findViewById(R.id.listImg), 0).performClick();
        File img = new File(form.getCacheDir(), "proof.png");
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia m = new LocalMedia();
        m.setPath(img.getPath());
        m.setRealPath(img.getPath());
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(m)));
        form.findViewById(R.id.tvConfirmRefund).performClick();
        waitFor(form::isFinishing);
        JsonObject o = order(9);
        // A successful submit sets `order_status` to 5, stores the reason text and description
        // separately, and stores one photo in the comma-separated list.
        assertEquals(5, o.get("order_status").getAsInt());
        assertEquals("快递/物流无跟踪记录", o.get("refund_contents").getAsString());
        assertEquals("三天没有物流", o.get("refund_content").getAsString());
        assertEquals(1, o.get("refund_photos").getAsString().split(",").length);
        // Backing out of the form also finishes the choose screen. Going back to the detail then
        // starts a screen that shows "处理中".
        back(choose, form);
        assertTrue(choose.isFinishing());
        back(d, choose);
        Activity r = next(d);
        waitFor(() -> "处理中".equals(shown(r, R.id.tvState)));
    }

    @Test
    public void eachPathNeedsItsField() {
        Activity byReason = form(R.id.ivRefund);
        byReason.findViewById(R.id.tvConfirmRefund).performClick();
        assertEquals("请选择退款原因", lastToast());
        Activity byNumber = form(R.id.ivRefund1);
        // The number path shows the received state and hides the reason picker.
        assertEquals("已收到货", shown(byNumber, R.id.tvState));
        assertFalse(byNumber.findViewById(R.id.itemSelectRefund).isShown());
        byNumber.findViewById(R.id.tvConfirmRefund).performClick();
        assertEquals("请填写退款单号", lastToast());
        // The empty-number refusal sent nothing, so order 9 is still at status 3.
        assertEquals(3, order(9).get("order_status").getAsInt());
        ((EditText) byNumber.findViewById(R.id.edNum)).setText("YT2024");
        byNumber.findViewById(R.id.tvConfirmRefund).performClick();
        waitFor(byNumber::isFinishing);
        assertEquals("YT2024", order(9).get("refund_number").getAsString());
    }

    @Test
    public void refusedOrExpiredRefund() {
        Activity f = form(R.id.ivRefund1);
        // The order's status is changed on the server between opening the form and submitting, so
        // the server refuses with its message and the form stays open.
        order(9).addProperty("order_status", 4);
        ((EditText) f.findViewById(R.id.edNum)).setText("YT2024");
        f.findViewById(R.id.tvConfirmRefund).performClick();
        waitFor(() -> "该订单不能申请退款".equals(lastToast()));
        assertFalse(f.isFinishing());
        Activity d = detail(4);
        d.findViewById(R.id.tvRefund).performClick();
        // For order 4 the refund button only toasts "已过追溯时效" and starts no screen.
        assertEquals("已过追溯时效", lastToast());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void refundListPagesAndDeletes() {
        // Ten copies of order 7 with ids 100–109 fill the first page of 10. The pull-up then loads
        // the three original refund orders as rows 10–12, giving 13 in all.
        for (int i = 0; i < 10; i++) {
            JsonObject o = order(7).deepCopy();
            o.addProperty("order_id", 100 + i);
            server.table("orders").add(o);
        }
        Activity a = meCell(meTab(), R.id.Wode_ShangpinRecyclerView, 3);
        RecyclerView rv = a.findViewById(R.id.listRefund);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        pullUp(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        assertEquals(List.of("退款失败", "退款成功", "退款申请中"), List.of(state(rv, 10), state(rv, 11), state(rv, 12)));
        // The delete button of the "退款申请中" row is invisible, not gone.
        assertEquals(View.INVISIBLE, row(rv, 12).findViewById(R.id.tvDelete).getVisibility());
        // Row 10 is order 8. Deleting it removes the server row and shifts the two remaining
        // originals up to rows 10 and 11.
        row(rv, 10).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertNull(order(8));
        assertEquals(List.of("退款成功", "退款申请中"), List.of(state(rv, 10), state(rv, 11)));
    }

    @Test
    public void refundDetailTextsByStatus() {
        login("13800000000");
        List<String> seen = new ArrayList<>();
        // Orders 6, 7 and 8 give the three statuses. Each screen is awaited until its state text
        // is non-empty before the five texts are joined with "|".
        for (int id : new int[]{6, 7, 8}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), RefundListDetailActivity.class).putExtra("orderId", id);
            Activity r = start(RefundListDetailActivity.class, i);
            waitFor(() -> !shown(r, R.id.tvState).isEmpty());
            seen.add(String.join("|", shown(r, R.id.tvState), shown(r, R.id.lujin), shown(r, R.id.tvRefundRoute), shown(r, R.id.tvRefundState), shown(r, R.id.tvRefund)));
        }
        // For the refused order the route label becomes "退款拒绝原因" and the route text holds
        // `refuse_content`. The state text is empty, shown as "||", and the button reads "重新申请".
        assertEquals(List.of("处理中|退款路径|退回到支付宝|退款中|", "已退款|退款路径|退回到微信|已到账|",
                "退款拒绝|退款拒绝原因|" + order(8).get("refuse_content").getAsString() + "||重新申请"), seen);
    }

    @Test
    public void refusedRefundReappliedShowsItsRouteAndState() {
        login("13800000000");
        Activity r = start(RefundListDetailActivity.class, new Intent().putExtra("orderId", 8));
        waitFor(() -> "退款拒绝".equals(shown(r, R.id.tvState)));
        r.findViewById(R.id.tvRefund).performClick();
        Activity choose = next(r);
        choose.findViewById(R.id.ivRefund1).performClick();
        Activity f = next(choose);
        ((EditText) f.findViewById(R.id.edNum)).setText("YT2024");
        f.findViewById(R.id.tvConfirmRefund).performClick();
        waitFor(f::isFinishing);
        back(choose, f);
        back(r, choose);
        // Returning to the refused order's detail reloads it, so it switches to "处理中" with the
        // Alipay route and "退款中".
        waitFor(() -> "处理中".equals(shown(r, R.id.tvState)));
        assertEquals("退款路径|退回到支付宝|退款中", shown(r, R.id.lujin) + "|" + shown(r, R.id.tvRefundRoute) + "|" + shown(r, R.id.tvRefundState));
    }
}
