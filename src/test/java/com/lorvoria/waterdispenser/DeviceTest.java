/*
 * M4 devices: binding in three steps, the audit state by status, the device list with switch and
 * unregister; and a device number the server doesn't know, a missing name.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;
import com.lorvoria.waterdispenser.bean.SocketState;
import com.lorvoria.waterdispenser.ui.bind.AuditStateActivity;
import com.lorvoria.waterdispenser.ui.bind.BindPrincipalActivity;
import com.lorvoria.waterdispenser.ui.me.UserDeviceListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DeviceTest extends MeBase {
    /**
     * Fills only after register is called; with an Object parameter the handler receives every
     * event posted on the default bus.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) { events.add(event); }

    /**
     * Types the device number and taps verify; the answer comes back asynchronously, so callers
     * wait for its effect.
     */
    static void lookUp(BindPrincipalActivity b, String number) {
        ((EditText) b.findViewById(R.id.edDevice)).setText(number);
        b.findViewById(R.id.tvVerify).performClick();
    }

    @Test
    public void bindInThreeStepsThenAudit() {
        login();
        BindPrincipalActivity b = start(BindPrincipalActivity.class, new Intent());
        lookUp(b, "WD20240003");
        waitFor(() -> b.findViewById(R.id.listIdentity).getVisibility() == View.VISIBLE);
        assertEquals("WD20240003", text(b, R.id.tvDevice));
        // Chooses identity row 1; the second step then labels the name field "经理姓名".
        row(b, R.id.listIdentity, 1).performClick();
        b.findViewById(R.id.tvNext).performClick();
        assertEquals("经理姓名", text(b, R.id.tvIdentityType));
        ((EditText) b.findViewById(R.id.edName)).setText("张三");
        ((EditText) b.findViewById(R.id.edPhone)).setText("13600000000");
        ((CheckBox) b.findViewById(R.id.cbAgree)).setChecked(true);
        b.findViewById(R.id.tvNext).performClick();
        // The third Next submits the binding and finishes the screen; the screen it starts is
        // checked after the server row.
        waitFor(b::isFinishing);
        JsonObject bind = server.row("bindings", "sid", 3);
        // Concatenating JsonElements uses their toString, so the numbers print bare as "1 3",
        // while getAsString drops the quotes toString would put around the name.
        assertEquals("1 3 张三", bind.get("type") + " " + bind.get("status") + " " + bind.get("user_name").getAsString());
        assertEquals(AuditStateActivity.class, next(b).getClass());
    }

    @Test
    public void auditStateByStatusAndRebind() {
        login();
        // Status 2 shows the rejected text and a reset button; reset passes the sid "3" on to the
        // screen it opens.
        AuditStateActivity a = start(AuditStateActivity.class, new Intent().putExtra("status", 2).putExtra("sid", "3"));
        assertEquals("提交的设备审核未通过", text(a, R.id.tvState));
        a.findViewById(R.id.tvReset).performClick();
        assertEquals("3", next(a).getIntent().getStringExtra("sid"));
        // Status 3 shows the pending text and hides reset.
        AuditStateActivity pending = start(AuditStateActivity.class, new Intent().putExtra("status", 3));
        assertEquals("提交的设备审核中", text(pending, R.id.tvState));
        assertEquals(View.GONE, pending.findViewById(R.id.tvReset).getVisibility());
    }

    @Test
    public void switchDeviceThenUnregister() {
        login();
        // The balance is set on the server row before the screen loads, so the data list shows
        // "4.60".
        server.row("users", "user_id", 1).addProperty("sum_money", "4.60");
        UserDeviceListActivity d = start(UserDeviceListActivity.class, new Intent());
        // getChildCount counts child views of the list, not adapter items.
        waitFor(() -> list(d, R.id.listDevice).getChildCount() == 2);
        assertTrue(texts(list(d, R.id.listData)).contains("4.60"));
        assertEquals("当前设备: WD20240001", text(d, R.id.tvDeviceId));
        row(d, R.id.listDevice, 1).findViewById(R.id.tvChangeDevice).performClick();
        click(dialog(), "确定");
        // After the switch the sid is stored as the string "2", and the server's user row gets sid
        // 2.
        waitFor(() -> "2".equals(SpUtils.getInstance().getString("sid", "")));
        assertEquals(2, server.row("users", "user_id", 1).get("sid").getAsInt());
        assertEquals("当前设备: WD20240002", text(d, R.id.tvDeviceId));
        // Registers only now, so events from the device switch are not collected.
        EventBus.getDefault().register(this);
        d.findViewById(R.id.tvUnRegisterDevice).performClick();
        click(dialog(), "确定");
        // Unregistering removes binding 2 and leaves one device; the stored sid goes back to "1".
        waitFor(() -> list(d, R.id.listDevice).getChildCount() == 1);
        assertNull(server.row("bindings", "bind_id", 2));
        assertEquals("1", SpUtils.getInstance().getString("sid", ""));
        // containsAll uses equals and ignores order, so the two events may arrive in either order.
        waitFor(() -> events.containsAll(List.of(Constants.INSTANCE.getACTION_LOGIN(), SocketState.REFRESH)));
        assertEquals("WD20240001", SpUtils.getInstance().getString("deviceNum", ""));
    }

    @Test
    public void unknownDeviceAndMissingNameAreRefused() {
        login();
        BindPrincipalActivity b = start(BindPrincipalActivity.class, new Intent());
        lookUp(b, "WD99999999");
        // The lookup of an unknown number shows a toast and keeps step one (itemFirst) on screen.
        waitFor(() -> "设备不存在，请核对设备号".equals(lastToast()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.itemFirst).getVisibility());
        lookUp(b, "WD20240003");
        waitFor(() -> b.findViewById(R.id.listIdentity).getVisibility() == View.VISIBLE);
        // Next is tapped without choosing an identity row; the later Next, with the box checked
        // but no name typed, is refused.
        b.findViewById(R.id.tvNext).performClick();
        ((CheckBox) b.findViewById(R.id.cbAgree)).setChecked(true);
        b.findViewById(R.id.tvNext).performClick();
        assertEquals("请输入姓名", lastToast());
        // A refusal writes no binding for sid 3.
        assertNull(server.row("bindings", "sid", 3));
    }
}
