/*
 * M8: the messages tab - trading and system messages from the server, paging with refresh
 * (replace) and load-more (append), and a trading message opening its detail.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.StartTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lorvoria.waterdispenser.fragment.MsgFragment;
import com.lorvoria.waterdispenser.ui.DingdanxiangiqngActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

/**
 * Opens the main screen's second tab with a stored login and checks its two message pages, each a
 * list filled from the server. One test reads seeded rows from both pages and follows a click into
 * the order detail. The other adds rows to the trading_msgs table and drives the refresh layout to
 * check each page size. openMessages keeps the activity in main, so a later row click can be
 * followed from it.
 */
public class MessagesTest extends AppTest {
    MainActivity main;

    MsgFragment openMessages() throws Exception {
        enter("13800000000");
        main = launch();
        main.findViewById(R.id.rbMsg).performClick();
        waitFor(() -> true);
        return (MsgFragment) main.getFragmentList().get(1);
    }

    /** Pulls up (more) or down and waits until the layout is back at rest with the answer shown. */
    static void pull(SmartRefreshLayout r, boolean more) {
        // autoLoadMore and autoRefresh return false when the layout does not start that action;
        // asserting true makes a refused pull fail here instead of at a later count.
        assertTrue(more ? r.autoLoadMore() : r.autoRefresh());
        // The layout is back at rest when its state is RefreshState.None; each poll calls
        // settle(100) before it reads the state.
        waitFor(() -> { settle(100); return r.getState() == RefreshState.None; });
    }

    /**
     * Counts the adapter's items, not the laid-out children, so rows that are not drawn still
     * count.
     */
    static int count(View page) { return ((RecyclerView) page.findViewById(R.id.listMsg)).getAdapter().getItemCount(); }

    @Test
    public void tradingMessageOpensItsDetail() throws Exception {
        MsgFragment msg = openMessages();
        View trading = msg.getMFragmentList().get(0).requireView();
        // Three trading messages are seeded; the row checked next is at position 2.
        waitFor(() -> count(trading) == 3);
        View first = row(trading.findViewById(R.id.listMsg), 2);
        assertEquals(java.util.List.of("2024-05-04", "交易助手", "您的订单已发货，请注意查收"), texts(first));

        ((ViewPager) msg.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The system page's view is read after setCurrentItem(1) has moved the pager to it.
        View system = msg.getMFragmentList().get(1).requireView();
        waitFor(() -> count(system) == 3);
        assertTrue(texts(row(system.findViewById(R.id.listMsg), 0)).contains("滤芯更换提醒"));

        first.performClick();
        Activity detail = next(main);
        assertTrue(detail instanceof DingdanxiangiqngActivity);
        // A click on the row at position 2 starts the detail with orderId 3.
        assertEquals(3, detail.getIntent().getIntExtra("orderId", 0));
    }

    @Test
    public void pagesAppendOnLoadMoreAndReplaceOnRefresh() throws Exception {
        // Twelve rows are added to the three seeded ones, making 15; the first wait shows that a
        // page holds 10.
        for (int i = 0; i < 12; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("message_id", 100 + i);
            m.addProperty("user_id", 1);
            m.addProperty("type", 2);
            m.addProperty("cid", 1);
            m.addProperty("title", "订单消息" + i);
            m.addProperty("details", "内容" + i);
            m.addProperty("create_time", "2024-06-01");
            server.table("trading_msgs").add(m);
        }
        View trading = openMessages().getMFragmentList().get(0).requireView();
        SmartRefreshLayout refresh = trading.findViewById(R.id.refresh);
        waitFor(() -> count(trading) == 10);
        pull(refresh, true);
        // Load-more appends the second page, which holds the 5 rows left of 15.
        assertEquals(15, count(trading));
        pull(refresh, true);
        // A third page is empty: the count stays at 15.
        assertEquals(15, count(trading));
        // After that the layout refuses to start another load-more.
        assertFalse(refresh.autoLoadMore());
        pull(refresh, false);
        // Refresh replaces the list with page one, 10 rows, instead of adding to it.
        assertEquals(10, count(trading));
    }
}
