/*
 * P5 order and pay: a product ordered with an address picked in SelectAddressActivity, created on the
 * server by the cashier and left unpaid by the WeChat stand-in; a combo's card order paid by Alipay
 * (unpaid, the order kept for the next try); the success screen as the pay code opens it; and the
 * rules these rest on: the price with and without a capsule, the quantity floor, the pay type from
 * the radio, no address, the server refusing.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;
import com.lorvoria.waterdispenser.ui.ShouyintaiActivity;
import com.lorvoria.waterdispenser.ui.order.CouponOrderListActivity;
import com.lorvoria.waterdispenser.ui.order.MyOrderListActivity;
import com.lorvoria.waterdispenser.ui.order.PayOrderSuccessActivity;
import com.lorvoria.waterdispenser.ui.order.QuerendingdanActivity;
import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity;
import com.lorvoria.waterdispenser.ui.shop.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Walks the ordering and payment screens against the test server's orders, card_orders and
 * payments tables. open builds a product or combo screen, whose buy button leads to an order
 * screen. Committing that order leads to the cashier, whose pay button writes a payment row unless
 * the server refuses. lastPayment takes the table's last element, and the tests look up the order
 * through its order_id. Prices are checked as the texts the screens show, so each expected amount
 * follows from the unit price times the quantity. No test here completes a payment.
 */
public class OrderPayTest extends ShopBase {
    /** The order screen as the product's buy button opens it. */
    static Activity order(int goodsId) {
        ShopDetailActivity d = open(ShopDetailActivity.class, goodsId, 1);
        d.findViewById(R.id.tvBuy).performClick();
        // next(d) returns the order screen that the buy button started.
        return next(d);
    }

    static JsonObject lastPayment() {
        // Takes the last element of the payments table, which is the row appended most recently.
        return server.table("payments").get(server.table("payments").size() - 1).getAsJsonObject();
    }

    @Test
    public void pickedAddressOrderIsCreatedAndWechatLeavesItUnpaid() {
        login();
        ShopDetailActivity d = open(ShopDetailActivity.class, 3, 1);
        d.findViewById(R.id.tvBuy).performClick();
        // The order screen is built with a controller instead of next(d), so it can be paused and
        // resumed after the address list returns.
        ActivityController<QuerendingdanActivity> qc = Robolectric.buildActivity(QuerendingdanActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        Activity q = qc.get();
        assertEquals("张经理", text(q, R.id.tvName));
        q.findViewById(R.id.ivArrow).performClick();
        Activity s = next(q);
        RecyclerView l = s.findViewById(R.id.listAddress);
        waitFor(() -> l.getAdapter().getItemCount() == 2);
        // The address at row 1 of the two listed is picked; the test pauses and resumes the order
        // screen before reading the new name.
        row(l, 1).performClick();
        back(q, s);
        qc.pause().resume();
        assertEquals("张太太", text(q, R.id.tvName));
        q.findViewById(R.id.tvAdd).performClick();
        // tvAdd raises the quantity to 2, so 1408.00 is twice 704.00.
        assertEquals("¥1408.00", text(q, R.id.tvTotalAmount));
        ((EditText) q.findViewById(R.id.shangpin_beizhu)).setText("请下午送");
        q.findViewById(R.id.tvCommit).performClick();
        Activity p = next(q);
        // The cashier shows the same total without the currency sign.
        assertEquals("1408.00", text(p, R.id.tvPrice));
        p.findViewById(R.id.tvPay).performClick();
        // Paying starts an activity; next(p) consumes it, after which the cashier shows a cancel
        // toast and stays open.
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        next(p);
        assertEquals("取消支付", lastToast());
        assertFalse(p.isFinishing());
        JsonObject o = server.row("orders", "order_id", lastPayment().get("order_id").getAsInt());
        // addr_id 2 comes from the picked row, num 2 from the plus button and content from
        // shangpin_beizhu; order_status stays 0 after the unfinished payment.
        assertEquals("2 2 1408.00 请下午送 0", o.get("addr_id") + " " + o.get("num") + " " + o.get("need_pay").getAsString()
                + " " + o.get("content").getAsString() + " " + o.get("order_status"));
        // pay_type is 1 with the default radio; the Alipay test below reads 2.
        assertEquals("1 false", lastPayment().get("pay_type") + " " + lastPayment().get("paid"));
    }

    @Test
    public void comboCardOrderByAlipayStaysUnpaidAndIsReusedOnRetry() {
        login();
        ComboDetailActivity c = open(ComboDetailActivity.class, 13, 4);
        c.findViewById(R.id.tvBuy).performClick();
        Activity o = next(c);
        // Minus at quantity 1 leaves it at 1; plus then makes it 2, so 1998.00 is twice 999.00.
        o.findViewById(R.id.tvSubtract).performClick();
        assertEquals("1", text(o, R.id.tvNum));
        o.findViewById(R.id.tvAdd).performClick();
        assertEquals("¥1998.00", text(o, R.id.tvTotalAmount));
        o.findViewById(R.id.tvPay).performClick();
        // With edPhone empty, pay only shows a toast asking for the contact's phone.
        assertEquals("请填写联系人手机号", lastToast());
        ((EditText) o.findViewById(R.id.edPhone)).setText("13900000000");
        click(o.getWindow().getDecorView(), "支付宝支付");
        o.findViewById(R.id.tvPay).performClick();
        // The first pay creates the card order and one payment row; the card order holds the
        // quantity, total, phone and status 0.
        waitFor(() -> server.table("payments").size() == 1);
        JsonObject card = server.row("card_orders", "order_id", lastPayment().get("order_id").getAsInt());
        assertEquals("2 1998.00 13900000000 0", card.get("num") + " " + card.get("need_pay").getAsString() + " " + card.get("mobile").getAsString() + " " + card.get("order_status"));
        // getOrderId becomes non-zero once the screen keeps the created order's id; the retry
        // waits for that so the second pay reuses the same order.
        waitFor(() -> ((com.lorvoria.waterdispenser.ui.shop.CommitOrderActivity) o).getOrderId() != 0);
        o.findViewById(R.id.tvPay).performClick();
        waitFor(() -> server.table("payments").size() == 2);
        // The retry adds a payment for the same order_id and creates no new card order, so the
        // table still has 8 rows: the seeded ones plus the one created.
        assertEquals(card.get("order_id"), lastPayment().get("order_id"));
        assertEquals(8, server.table("card_orders").size());
        // Neither unpaid attempt opens another screen.
        assertNull(shadowOf(o).getNextStartedActivity());
    }

    @Test
    public void successScreenTipAndOrderListFollowTheType() {
        // type 1 is the card case, with its own tip text and a link to the card order list; the
        // goods case below sends no type and links to the order list.
        Activity card = start(PayOrderSuccessActivity.class, new Intent().putExtra("type", 1).putExtra("price", "999.00"));
        assertEquals("订单已支付成功，您可以到订单详情查看 ¥999.00", text(card, R.id.tvTips) + " " + text(card, R.id.tvPrice));
        card.findViewById(R.id.tvToOrder).performClick();
        assertEquals(CouponOrderListActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        Activity goods = start(PayOrderSuccessActivity.class, new Intent().putExtra("price", "709.00"));
        assertEquals("订单已支付成功，商家将尽快为您发货", text(goods, R.id.tvTips));
        goods.findViewById(R.id.tvToOrder).performClick();
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void capsuleIsSubtractedOncePerOrderAndNotWithoutOne() {
        login();
        ShopDetailActivity d = open(ShopDetailActivity.class, 1, 1);
        // The coupon dialog's use button applies the capsule before buying, so the order screen
        // opens with it already subtracted.
        d.findViewById(R.id.ivCoupons).performClick();
        click(shownDialog(), "立即使用");
        d.findViewById(R.id.tvBuy).performClick();
        Activity q = next(d);
        // 2699.00 for one and 5698.00 for two: the capsule comes off once per order, so the unit
        // price is 2999.00 and the capsule is 300.00.
        assertEquals("¥2699.00", text(q, R.id.tvTotalAmount));
        q.findViewById(R.id.tvAdd).performClick();
        assertEquals("¥5698.00", text(q, R.id.tvTotalAmount));
        Activity plain = order(5);
        // Without a coupon the subsidy line reads -¥0.
        assertEquals("-¥0 ¥919.00", text(plain, R.id.tvButie) + " " + text(plain, R.id.tvTotalAmount));
        plain.findViewById(R.id.tvAdd).performClick();
        assertEquals("¥1818.00", text(plain, R.id.tvTotalAmount));
    }

    @Test
    public void orderQuantityStopsAtOne() {
        login();
        Activity q = order(5);
        // Two minus clicks starting from 1 leave the quantity at 1.
        q.findViewById(R.id.tvJian).performClick();
        q.findViewById(R.id.tvJian).performClick();
        assertEquals("1", text(q, R.id.tvNum));
    }

    @Test
    public void alipayRadioPaysByAlipayAndTheFailureIsShown() {
        login();
        // The cashier is started directly with addr_id, goods_id, num and price and no orderId, so
        // paying has to create the order first.
        Activity p = start(ShouyintaiActivity.class, new Intent().putExtra("addr_id", 1).putExtra("goods_id", 5).putExtra("num", 1).putExtra("price", "919.00"));
        click(p.getWindow().getDecorView(), "支付宝支付");
        p.findViewById(R.id.tvPay).performClick();
        waitFor(() -> "支付失败".equals(lastToast()));
        // pay_type 2 is the Alipay radio; the payment is stored unpaid and its order stays at
        // status 0.
        assertEquals("2 false", lastPayment().get("pay_type") + " " + lastPayment().get("paid"));
        assertEquals(0, server.row("orders", "order_id", lastPayment().get("order_id").getAsInt()).get("order_status").getAsInt());
    }

    @Test
    public void noAddressStopsTheOrder() {
        login();
        // User id 3 has no address, so commit only shows a toast and starts nothing.
        SpUtils.getInstance().save(Constants.USER_ID, "3");
        Activity q = order(5);
        q.findViewById(R.id.tvCommit).performClick();
        assertEquals("请选择收货地址", lastToast());
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void refusedPaymentShowsTheServerMessage() {
        login();
        // The server refuses to take payment for order 2; the cashier shows its message as a
        // toast, no payment row is written and nothing else starts.
        Activity p = start(ShouyintaiActivity.class, new Intent().putExtra("orderId", 2).putExtra("price", "1999.00"));
        p.findViewById(R.id.tvPay).performClick();
        waitFor(() -> "该订单无需支付".equals(lastToast()));
        assertEquals(0, server.table("payments").size());
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
