/*
 * P3 combo detail, opened as the home list's tap on a combo opens it: the detail tab, a capsule
 * claimed on the server and applied (setBuyPrice), the tel dialog, and checkout with the discount.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity;

import org.junit.Test;

public class ComboDetailTest extends ShopBase {
    @Test
    public void claimApplyAndCheckoutWithTheDiscount() {
        login();
        ComboDetailActivity a = open(ComboDetailActivity.class, 12, 4);
        assertEquals("¥599.00", text(a, R.id.tvCouponsPrice));
        assertTrue(texts(a.getComboDetailFragment().getView()).contains("一年内滤芯免费更换，含上门服务"));
        a.findViewById(R.id.tvSKefu).performClick();
        assertTrue(texts(shownDialog()).contains("010-88886666"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.ivCoupons).performClick();
        click(shownDialog(), "立即领取");
        waitFor(() -> a.getCouponsNum() == 1);
        com.google.gson.JsonObject k = server.table("capsules").get(6).getAsJsonObject();
        assertEquals("1 5", k.get("user_id") + " " + k.get("coupon_id"));
        a.findViewById(R.id.ivCoupons).performClick();
        click(shownDialog(), "立即使用");
        assertEquals("立即购买\n补贴后¥499.00", text(a, R.id.tvBuy));
        a.findViewById(R.id.tvBuy).performClick();
        Activity c = next(a);
        assertEquals("¥100", text(c, R.id.tvDiscountPrice));
        assertEquals("¥499.00", text(c, R.id.tvTotalAmount));
    }
}
