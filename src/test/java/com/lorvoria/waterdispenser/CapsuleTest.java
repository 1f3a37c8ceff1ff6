/*
 * O5 capsule centre: CapsuleCenterActivity from the me tab's capsule grid, its three
 * CapsuleCenterFragment pages with the chip row, month picker and options picker, and
 * CapsuleDetailActivity (share through the share stand-in, open the goods).
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.OrderDetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Every test enters through meCell on cell 0 of the me tab's capsule grid, logged in as the seed
 * manager, and reads whichever CapsuleCenterFragment page is resumed.
 */
public class CapsuleTest extends AppTest {
    static RecyclerView list(FragmentActivity a, int n) {
        // page returns the view of the resumed fragment, so after a chip tap or a pager change
        // this finds the current page's listDevice, not the first page's.
        RecyclerView rv = page(a).findViewById(R.id.listDevice);
        // Waits for exactly n rows; a different count fails with waitFor's timeout after 10 s.
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** Sets the shown wheels of the picker dialog to the values in order and confirms. */
    static void pick(int... values) {
        List<View> all = new ArrayList<>();
        collect(dialog(), all);
        int k = 0;
        // k advances only on visible wheels, so pick(2024, 5) sets the first two shown pickers in
        // view-tree order and skips hidden ones; values beyond the number of shown wheels are
        // ignored.
        for (View v : all) if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE && k < values.length) ((NumberPicker) v).setValue(values[k++]);
        // Clicks every Button in the dialog whose text is "确定", not just the first one.
        for (View v : all) if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) v.performClick();
    }

    /**
     * Unlike AppTest's text collector, this adds every view, hidden ones too, with each parent
     * before its children; pick filters visibility itself.
     */
    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Builds the row text expected for a coupon: the coupon's goods_id leads to the goods row,
     * whose name gets the "补贴产品:" prefix.
     */
    static String goodsOf(int couponId) {
        int g = server.row("coupons", "coupon_id", couponId).get("goods_id").getAsInt();
        return "补贴产品:" + server.row("goods", "goods_id", g).get("goods_name").getAsString();
    }

    @Test
    public void openUnusedCapsuleShareAndUse() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.listCapsule, 0);
        assertEquals("张经理", shown(a, R.id.tvName));
        list(a, 1);
        // Taps the second chip; the page still holds one row, but now it is the row for coupon 2.
        row(a.findViewById(R.id.listSelect), 1).performClick();
        RecyclerView rv = list(a, 1);
        // The wait is on the row's text, because the row count is 1 both before and after the chip
        // takes effect.
        waitFor(() -> texts(row(rv, 0)).contains(goodsOf(2)));
        row(rv, 0).performClick();
        Activity d = next(a);
        assertTrue(d.findViewById(R.id.itemUse).isShown());
        d.findViewById(R.id.tvSend).performClick();
        waitFor(() -> "分享成功".equals(lastToast()));
        d.findViewById(R.id.tvUse).performClick();
        Activity goods = next(d);
        JsonObject c = server.row("coupons", "coupon_id", 2);
        // The use button opens a screen carrying coupon 2's goods_id as its goods_id extra.
        assertEquals(c.get("goods_id").getAsInt(), goods.getIntent().getIntExtra("goods_id", 0));
    }

    @Test
    public void historyPageFollowsBothPickers() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.listCapsule, 0);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Only the third page shows the time selector.
        assertTrue(a.findViewById(R.id.itemSelectTime).isShown());
        RecyclerView rv = list(a, 1);
        a.findViewById(R.id.tvSelectQuan).performClick();
        // Index 0 on both visible option wheels gives the label checked next and leaves coupon 4
        // as the page's row.
        pick(0, 0);
        assertEquals("领取的：已使用", shown(a, R.id.tvSelectQuan));
        waitFor(() -> texts(row(rv, 0)).contains(goodsOf(4)));
        a.findViewById(R.id.tvSelectTime).performClick();
        pick(2024, 5);
        assertEquals("2024年05月", shown(a, R.id.tvSelectTime));
        // May 2024 has no rows, and switching to April brings one back, so each month pick reloads
        // the page.
        list(a, 0);
        a.findViewById(R.id.tvSelectTime).performClick();
        pick(2024, 4);
        list(a, 1);
    }

    @Test
    public void chipRowFiltersReceivedPage() {
        FragmentActivity a = (FragmentActivity) meCell(meTab(), R.id.listCapsule, 0);
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The received page starts empty and shows one row only after the second chip is tapped;
        // that row's source is user 2's nickname.
        list(a, 0);
        row(a.findViewById(R.id.listSelect), 1).performClick();
        RecyclerView rv = list(a, 1);
        String from = server.row("users", "user_id", 2).get("nickname").getAsString();
        assertTrue(texts(row(rv, 0)).contains("来源： " + from));
    }
}
