/*
 * P4 the brand's goods list opened from a product's shop row, paged by pulling up, a tap opening
 * the detail its type asks for; the selling point opened from the claim dialog.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallerex.yunlibrary.tools.SpUtils;
import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity;
import com.lorvoria.waterdispenser.ui.shop.ShopDetailActivity;

import org.junit.Test;

/**
 * Each test logs in and opens ShopDetailActivity through open with a product id and a second int,
 * then follows the taps into the brand list and, from it, into the screen it starts.
 */
public class BrandListTest extends ShopBase {
    @Test
    public void pagesByPullingUpAndTapOpensTheComboDetail() {
        login();
        ShopDetailActivity d = open(ShopDetailActivity.class, 1, 1);
        d.findViewById(R.id.itemBrand).performClick();
        Activity b = next(d);
        RecyclerView l = b.findViewById(R.id.listBrand);
        // The count line reports 12 goods while the list first holds 10 rows, so the pull-up below
        // has a second page of 2 rows left to load.
        waitFor(() -> l.getAdapter().getItemCount() == 10);
        assertEquals("共12件商品，带补贴胶囊的5件", text(b, R.id.tvShopCount));
        // The window is passed through laid with a height of 1280 before the refresh layout is
        // looked up, so the drag below lands on a view that has been laid out.
        View r = laid(b.getWindow().getDecorView(), 1280).findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // The gesture is 22 events 16 ms apart: a DOWN at y 1000, 20 MOVEs rising 40 px each, and
        // an UP at y 160, so the finger travels 840 px up over 336 ms.
        for (int i = 0; i <= 21; i++) // a finger pulling the list up
            r.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 360, 1000 - i * 40, 0));
        // Advances 2000 ms so anything the refresh layout schedules after the release can run
        // before the wait for the 12th row.
        idle(2000);
        waitFor(() -> l.getAdapter().getItemCount() == 12);
        // Row 11 is the last item of the second page, the goods with id 12; its type sends the tap
        // to ComboDetailActivity with the coupon flag set.
        row(l, 11).performClick();
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals(ComboDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(12, i.getIntExtra("goods_id", 0));
        assertTrue(i.getBooleanExtra("isShowCoupon", false));
        assertTrue(b.isFinishing());
    }

    @Test
    public void sellingPointOpensFromTheClaimDialog() {
        login();
        SpUtils.getInstance().save("cate_id", 1);
        ShopDetailActivity d = open(ShopDetailActivity.class, 15, 1);
        d.findViewById(R.id.ivCoupons).performClick();
        // click matches the whole visible text, so the label must be given exactly, with its space
        // and the trailing ">".
        click(shownDialog(), "卖点详情 >");
        Activity m = next(d);
        // containsAll ignores order and position, so it checks only that both texts are shown
        // somewhere on the new screen.
        assertTrue(texts(m.getWindow().getDecorView()).containsAll(java.util.List.of("卖点详情", "双出水")));
    }
}
