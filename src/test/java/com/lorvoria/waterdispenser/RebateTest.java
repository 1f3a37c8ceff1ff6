/*
 * B3 rebates by month, from the me tab's balance cells (FanliFuzerenActivity): the figures and
 * withdrawal entries of the user type, the month picker with its "all" button, paging, and an
 * entry's detail (WithdrawalDetailActivity).
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.BusinessManagerTest.copies;
import static com.lorvoria.waterdispenser.BusinessManagerTest.list;
import static com.lorvoria.waterdispenser.BusinessManagerTest.more;
import static com.lorvoria.waterdispenser.BusinessManagerTest.pick;
import static com.lorvoria.waterdispenser.BusinessManagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Both tests open the rebate screen from the fourth cell (index 3) of the me tab's capsule list.
 * They differ in which block, manager or salesman, is shown.
 */
public class RebateTest extends AppTest {
    @Test
    public void managerRebatesByMonthPagedWithDetail() {
        // Adds copies of `money_logs` rows before the screen loads, so the first page reaches 10
        // rows and paging has more to fetch.
        copies("money_logs", "money_id", 1, 10, "create_time", "2024-06-01 10:00:0");
        Activity a = meCell(meTab(), R.id.listCapsule, 3);
        RecyclerView rv = list(a, R.id.listFanli, 10);
        // Only the manager block is visible for this user; the salesman test below checks the
        // reverse.
        assertTrue(a.findViewById(R.id.itemJinli).isShown());
        assertFalse(a.findViewById(R.id.itemSaleMan).isShown());
        assertEquals(List.of("128.50", "560.00", "56.00", "230.00"),
                List.of(text(a, R.id.fanli), text(a, R.id.tvSaleYue), text(a, R.id.tvMySaleYue), text(a, R.id.tvSaleAllYue)));
        // Loading the next page grows the list from 10 to 14 rows.
        more(a, R.id.listFanli, 14);
        a.findViewById(R.id.tvSelectTime).performClick();
        // Picking May 2024 reloads the list with that month's two entries and shows "2024-05" on
        // the picker text.
        pick(2024, 5);
        list(a, R.id.listFanli, 2);
        assertEquals("2024-05", text(a, R.id.tvSelectTime));
        a.findViewById(R.id.tvSelectTime).performClick();
        // The dialog's cancel button is the "all" choice: it resets the text to "全部" and reloads
        // the unfiltered first page of 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        list(a, R.id.listFanli, 10);
        assertEquals("全部", text(a, R.id.tvSelectTime));
        row(rv, 0).performClick();
        Activity d = next(a);
        // The detail fills in after its request returns, so the status text is awaited before the
        // other fields are read.
        waitFor(() -> "已入账".equals(text(d, R.id.tvStates)));
        assertEquals(List.of("清泉厨下净水器 Q3", "+30.00", "2024-06-01 10:00:09", "202405031020002"),
                List.of(text(d, R.id.tvExpenseName), text(d, R.id.tvPrice), text(d, R.id.tvTime), text(d, R.id.tvOrderNos)));
    }

    @Test
    public void salesmanSeesOnlyHisOwnRebate() {
        // Logs in as the second seed mobile and opens the me tab by its bottom radio button,
        // rather than through `meTab()`.
        login("13800000001");
        MainActivity me = start(MainActivity.class, new Intent());
        me.findViewById(R.id.rbMe).performClick();
        Activity a = meCell(me, R.id.listCapsule, 3);
        list(a, R.id.listFanli, 2);
        assertTrue(a.findViewById(R.id.itemSaleMan).isShown());
        assertFalse(a.findViewById(R.id.itemJinli).isShown());
        // Only two figures are shown for this account: its rebate and its total rebate.
        assertEquals(List.of("36.00", "120.00"), List.of(text(a, R.id.tvsaleManFanli), text(a, R.id.tvsaleManAllFanli)));
        a.findViewById(R.id.tvTixian).performClick();
        assertEquals("可提现金额36.00", text(next(a), R.id.tvCanUseBalance));
    }
}
