/*
 * B1 salesmen, from the me tab's business section (shown to managers): the paged list with select
 * and delete after confirm (BusinessManagerActivity), one salesman's detail with the month picker,
 * paging and delete (SaleManDetailActivity), and approving or rejecting applicants
 * (VerifySaleManActivity). Also the helpers the other business tests share.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.lorvoria.waterdispenser.ui.business.VerifySaleManActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BusinessManagerTest extends AppTest {
    /** Taps an entry of the me tab's business section (the seed manager's) and builds its screen. */
    static Activity business(int id) {
        MainActivity me = meTab();
        waitFor(() -> me.findViewById(R.id.saleManItem).isShown());
        me.findViewById(id).performClick();
        return next(me);
    }

    /** The list once it holds n rows. */
    static RecyclerView list(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        return rv;
    }

    /** Pulls the list up for its next page, which holds n rows in all. */
    static void more(Activity a, int id, int n) {
        pullUp(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list(a, id, n);
    }



    /** Turns the picker's year and month wheels to the given month and confirms. */
    static void pick(int year, int month) {
        List<View> all = new ArrayList<>();
        views(dialog(), all);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : all) if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        for (View v : all) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
    }

    static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    /** Adds n copies of a seed row under new keys from 100 up, with field set to prefix + i. */
    static void copies(String table, String key, int of, int n, String field, String prefix) {
        for (int i = 0; i < n; i++) {
            JsonObject r = server.row(table, key, of).deepCopy();
            r.addProperty(key, 100 + i);
            r.addProperty(field, prefix + i);
            server.table(table).add(r);
        }
    }

    @Test
    public void listPagesSelectsAndDeletesAfterConfirm() {
        copies("people", "pid", 1, 10, "create_time", "2024-06-01 10:00:0");
        Activity a = business(R.id.itemSaleMan);
        RecyclerView rv = list(a, R.id.listSalesman, 10);
        assertEquals("11", text(a, R.id.tvNum));
        assertTrue(texts(row(rv, 0)).contains("李业务"));
        more(a, R.id.listSalesman, 11);
        a.findViewById(R.id.ivUpdate).performClick();
        a.findViewById(R.id.tvDelete).performClick();
        assertEquals("请选择要删除的业务员", lastToast());
        row(rv, 0).findViewById(R.id.ivSelect).performClick();
        a.findViewById(R.id.tvDelete).performClick();
        assertTrue(server.row("people", "pid", 1) != null);
        sure();
        waitFor(() -> server.row("people", "pid", 1) == null);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.itemDelete).getVisibility());
    }

    @Test
    public void detailFiltersByMonthPagesAndDeletes() {
        copies("money_logs", "money_id", 5, 10, "create_time", "2024-06-01 10:00:0");
        Activity b = business(R.id.itemSaleMan);
        row(list(b, R.id.listSalesman, 1), 0).performClick();
        Activity a = next(b);
        list(a, R.id.listDetail, 10);
        assertEquals("李业务", text(a, R.id.tvName));
        more(a, R.id.listDetail, 12);
        a.findViewById(R.id.tvMonth).performClick();
        pick(2024, 5);
        RecyclerView rv = list(a, R.id.listDetail, 2);
        assertEquals(List.of("推广返利", "2024-05-01 10:10:00", "+16.00", "已退款"), texts(row(rv, 0)));
        a.findViewById(R.id.tvDelete).performClick();
        sure();
        waitFor(a::isFinishing);
        assertEquals("删除成功", lastToast());
        assertNull(server.row("people", "pid", 1));
    }

    @Test
    public void verifyApproves() {
        Activity a = business(R.id.itemVerifySaleMan);
        RecyclerView rv = list(a, R.id.listVerify, 1);
        assertTrue(texts(row(rv, 0)).contains("13800000003"));
        row(rv, 0).findViewById(R.id.ivAgree).performClick();
        list(a, R.id.listVerify, 0);
        assertEquals("审核通过", lastToast());
        assertEquals(1, server.row("people", "pid", 2).get("status").getAsInt());
        assertEquals(2, server.row("bindings", "user_id", 4).get("type").getAsInt());
    }

    @Test
    public void verifyRejectsWithoutMakingASalesman() {
        login("13800000000");
        SpUtils.getInstance().save("sid", "1");
        Activity a = start(VerifySaleManActivity.class, new Intent());
        row(list(a, R.id.listVerify, 1), 0).findViewById(R.id.tvRefused).performClick();
        list(a, R.id.listVerify, 0);
        assertEquals("已拒绝", lastToast());
        assertEquals(2, server.row("people", "pid", 2).get("status").getAsInt());
        assertNull(server.row("bindings", "user_id", 4));
    }
}
