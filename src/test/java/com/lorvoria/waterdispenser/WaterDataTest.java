/*
 * M5 water data: the grid from the home tab's extra, refreshed by the readings SocketService's
 * WebSocket traffic brings; the repair request by a listed reason or in own words; the health
 * overview.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvoria.waterdispenser.bean.HealthManager;
import com.lorvoria.waterdispenser.bean.TextColorType;
import com.lorvoria.waterdispenser.ui.me.HealthManagerActivity;
import com.lorvoria.waterdispenser.ui.me.WaterDataActivity;
import com.lorvoria.waterdispenser.util.WebSocketUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Three Robolectric tests drive the water-data screen and the health screen through their views,
 * then check what the screens show, the toasts they raise and the rows the test server stores.
 * open() gives WaterDataActivity one reading through the "data" extra, so a new screen shows
 * exactly one tile until SocketService brings more; tiles() counts the list's child views. The
 * socket test and the repair test log in first, while the health test opens its screen without
 * logging in. The repair test expects the two repairs it files to be stored with repair_id 1 and
 * 2.
 */
public class WaterDataTest extends MeBase {
    static WaterDataActivity open() {
        Bundle b = new Bundle();
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the type that List.of returns is not declared Serializable.
        b.putSerializable("data", new ArrayList<>(List.of(new HealthManager("热水温度", "85°C", TextColorType.TEXT_NORMAL, 14))));
        return start(WaterDataActivity.class, new Intent().putExtras(b));
    }

    static int tiles(WaterDataActivity w) {
        return list(w, R.id.listData).getChildCount();
    }

    @Test
    public void gridRefreshedBySocketReadings() {
        login();
        WaterDataActivity w = open();
        // Right after opening, only the tile from the extra is shown, and the bound device's
        // number is already in the header.
        assertEquals(1, tiles(w));
        assertEquals("当前绑定设备：WD20240001", text(w, R.id.tvDevice));
        // Creating the service starts the socket traffic, and the grid grows from one tile to
        // twelve as the readings arrive.
        ServiceController<SocketService> socket = Robolectric.buildService(SocketService.class).create();
        try {
            waitFor(() -> tiles(w) == 12);
            // Sends an empty message, then reconnects to the URL in the socket.url system property
            // and waits until the callback given to connect has run.
            WebSocketUtils.getInstance().sendMsg("");
            waitFor(() -> true);
            AtomicBoolean reopened = new AtomicBoolean();
            WebSocketUtils.getInstance().connect(System.getProperty("socket.url"), () -> reopened.set(true));
            waitFor(reopened::get);
        } finally {
            // Destroying the service in finally closes its traffic even when a wait above fails,
            // so it cannot carry over into the next test.
            socket.destroy();
        }
        List<String> shown = texts(w.findViewById(R.id.listData));
        // The shown texts are the failure message, so a failing run prints what the grid did hold;
        // each label is checked together with its value.
        assertTrue(shown.toString(), shown.containsAll(List.of("原水TDS", "186", "网络状态", "在线", "故障", "无")));
    }

    @Test
    public void repairByReasonOrOwnWords() {
        login();
        WaterDataActivity w = open();
        w.findViewById(R.id.tvBaoxiu).performClick();
        // Row 1 of the reason list is picked, and its own text becomes the stored content of the
        // repair.
        list(dialog(), R.id.listLiyou).getChildAt(1).performClick();
        dialog().findViewById(R.id.tvSure).performClick();
        waitFor(() -> "报修成功，请等待客服联系".equals(lastToast()));
        assertEquals("使用问题（需远程指导）", server.row("repairs", "repair_id", 1).get("content").getAsString());
        w.findViewById(R.id.tvBaoxiu).performClick();
        // Row 3 does not send anything on confirm: it opens a popup where the reason is typed in.
        list(dialog(), R.id.listLiyou).getChildAt(3).performClick();
        dialog().findViewById(R.id.tvSure).performClick();
        // The popup is a window added to the window manager rather than a dialog, so the most
        // recently added window view is taken as the popup.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(w.getWindowManager())).getViews();
        View popup = windows.get(windows.size() - 1);
        popup.findViewById(R.id.tvCommit).performClick();
        // An empty reason is refused with a toast before any request is made, so repair 2 does not
        // exist yet.
        assertEquals("请填写报修原因", lastToast());
        ((EditText) popup.findViewById(R.id.edContent)).setText("滤芯漏水");
        popup.findViewById(R.id.tvCommit).performClick();
        // Waits for the server row because the request from the popup is asynchronous.
        waitFor(() -> server.row("repairs", "repair_id", 2) != null);
        assertEquals("滤芯漏水", server.row("repairs", "repair_id", 2).get("content").getAsString());
    }

    @Test
    public void healthOverview() {
        // Opened with no extras and without logging in, so no device is bound.
        HealthManagerActivity h = start(HealthManagerActivity.class, new Intent());
        assertEquals(11, list(h, R.id.listTiZhiData).getChildCount());
        h.findViewById(R.id.tvBaoxiu).performClick();
        assertEquals("您未链接设备", lastToast());
    }
}
