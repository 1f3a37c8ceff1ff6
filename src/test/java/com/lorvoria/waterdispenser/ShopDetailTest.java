/*
 * P2 product detail, opened as the home list's goods tap opens it: photos and detail images, claiming
 * a capsule on the server and using it (the buy price drops), the spec dialog's choice reaching the
 * order screen, the shop's tel dialog and the shares; a claim the server refuses.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallerex.yunlibrary.tools.SpUtils;
import com.lorvoria.waterdispenser.ui.shop.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Every test uses the seed manager's login and opens a detail through `open`, which waits for the
 * shop name. Dialogs are re-laid out on each `shownDialog()` call.
 */
public class ShopDetailTest extends ShopBase {
    @Test
    public void claimOnServerThenUseLowersBuyPriceAndOrderTakesIt() {
        login();
        ShopDetailActivity a = open(ShopDetailActivity.class, 15, 1);
        // Lets the main looper run 200 ms so the photo pager settles on its first page of two.
        idle(200);
        assertEquals("1/2", text(a, R.id.tvPageNum));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.listDetail)).getAdapter().getItemCount());
        assertEquals("立即购买\n¥2599.00", text(a, R.id.tvBuy));
        a.findViewById(R.id.ivCoupons).performClick();
        assertTrue(texts(shownDialog()).contains("本月可领 0/10"));
        // Claiming sets `user_id` on capsule 8 on the server. The same dialog then shows the
        // capsule's validity.
        click(shownDialog(), "立即领取");
        waitFor(() -> "领取成功".equals(lastToast()));
        assertEquals(1, server.row("capsules", "coupon_id", 8).get("user_id").getAsInt());
        assertTrue(texts(shownDialog()).contains("有效期：2024-01-01 - 2026-12-31"));
        // The screen's capsule count updates after a reload, so it is awaited before the dialog is
        // reopened.
        waitFor(() -> a.getCouponsNum() == 1);
        a.findViewById(R.id.ivCoupons).performClick();
        assertTrue(texts(shownDialog()).toString(), texts(shownDialog()).contains("来源：水立方饮水专营店"));
        click(shownDialog(), "立即使用");
        // Using the capsule lowers the buy price from 2599.00 to 2299.00, a subsidy of 300. The
        // order screen shows it as "-¥300" with total "¥2299.00".
        assertEquals("立即购买\n补贴后¥2299.00", text(a, R.id.tvBuy));
        a.findViewById(R.id.tvBuy).performClick();
        Activity q = next(a);
        assertEquals("-¥300", text(q, R.id.tvButie));
        assertEquals("¥2299.00", text(q, R.id.tvTotalAmount));
    }

    @Test
    public void chosenSpecShowsItsPriceAndGoesToTheOrder() {
        login();
        ShopDetailActivity a = open(ShopDetailActivity.class, 1, 1);
        assertEquals("400G", text(a, R.id.tvGuige));
        a.findViewById(R.id.itemSpecifications).performClick();
        assertEquals("2999.00", ((TextView) shownDialog().findViewById(R.id.tvMoeny)).getText().toString());
        // Choosing 600G and closing the dialog keeps the choice. On reopening, the chip at index 1
        // has white text and the price and version read 3499.00 and 600G.
        click(shownDialog(), "600G");
        shownDialog().findViewById(R.id.ivClose).performClick();
        a.findViewById(R.id.itemSpecifications).performClick();
        View d = shownDialog();
        RecyclerView chips = d.findViewById(R.id.listGuige);
        assertEquals(a.getColor(R.color.white), ((TextView) chips.getChildAt(1).findViewById(R.id.tvName)).getCurrentTextColor());
        assertEquals("3499.00", ((TextView) d.findViewById(R.id.tvMoeny)).getText().toString());
        assertEquals("600G", ((TextView) d.findViewById(R.id.tvBanben)).getText().toString());
        // Buying from the spec dialog carries the chosen spec and its price into the order screen.
        d.findViewById(R.id.tvBuy).performClick();
        Activity q = next(a);
        assertEquals("600G", text(q, R.id.tvGuige));
        assertEquals("¥3499.00", text(q, R.id.tvShopPrice));
    }

    @Test
    public void defaultSpecWithoutPriceEntryTakesTheGoodsPrice() {
        login();
        // With the default spec's price entry removed, the buy price falls back to the goods price
        // 2999.00. Using the capsule then gives 2999.00 − 300 = 2699.00.
        server.row("goods", "goods_id", 1).getAsJsonArray("spec_goods_price").remove(0);
        ShopDetailActivity a = open(ShopDetailActivity.class, 1, 1);
        assertEquals("立即购买\n¥2999.00", text(a, R.id.tvBuy));
        a.findViewById(R.id.ivCoupons).performClick();
        click(shownDialog(), "立即使用");
        assertEquals("立即购买\n补贴后¥2699.00", text(a, R.id.tvBuy));
    }

    @Test
    public void telDialogCallsTheShopAndSharesAreSent() {
        login();
        ShopDetailActivity a = open(ShopDetailActivity.class, 15, 1);
        a.findViewById(R.id.tvSKefu).performClick();
        // The call permission is granted after the dialog opens but before its tel row is tapped.
        // The tap then starts `ACTION_CALL` with the shop's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shownDialog().findViewById(R.id.itemTel).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-66668888", call.getDataString());
        a.findViewById(R.id.ivRightImg).performClick();
        waitFor(() -> "分享成功".equals(lastToast()));
    }

    @Test
    public void claimRefusedByServerShowsItsMessageOnly() {
        login();
        // Saving `cate_id` 3 matches the `cateId` passed to `open`.
        SpUtils.getInstance().save("cate_id", 3);
        ShopDetailActivity a = open(ShopDetailActivity.class, 7, 3);
        a.findViewById(R.id.ivCoupons).performClick();
        View d = shownDialog();
        click(d, "立即领取");
        waitFor(() -> "您已领取过该胶囊".equals(lastToast()));
        // The refused claim leaves the capsule table at 6 rows and the screen's count at 0.
        assertEquals(6, server.table("capsules").size());
        assertEquals(0, a.getCouponsNum());
    }
}
