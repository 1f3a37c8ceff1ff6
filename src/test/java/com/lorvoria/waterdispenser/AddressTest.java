/*
 * M2 addresses: the list from the me tab's grid (default, delete after the confirm), adding and
 * editing with the region picker, picking one for an order; and the form's required fields.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.lorvoria.waterdispenser.bean.AddressListBean;
import com.lorvoria.waterdispenser.ui.me.AddAddressActivity;
import com.lorvoria.waterdispenser.ui.me.AddressManagerActivity;
import com.lorvoria.waterdispenser.ui.me.SelectAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AddressTest extends MeBase {
    /**
     * This counts the list's child views, that is, the rows laid out, not the adapter's item
     * count.
     */
    static int rows(Activity a) {
        return list(a, R.id.listAddress).getChildCount();
    }

    @Test
    public void listSetDefaultAndDeleteAfterConfirm() {
        login();
        AddressManagerActivity a = start(AddressManagerActivity.class, new Intent());
        waitFor(() -> rows(a) == 2);
        row(a, R.id.listAddress, 1).findViewById(R.id.itemSelect).performClick();
        // Making the second address the default also clears the flag on the first, so only one
        // default remains.
        waitFor(() -> server.row("addresses", "addr_id", 2).get("is_default").getAsInt() == 1);
        assertEquals(0, server.row("addresses", "addr_id", 1).get("is_default").getAsInt());
        row(a, R.id.listAddress, 0).findViewById(R.id.tvDetele).performClick();
        click(dialog(), "确定");
        waitFor(() -> rows(a) == 1);
        // The delete runs only after the confirm. The server row is kept with is_del set to 1,
        // while the list drops to one row and the other address's name stays on screen.
        assertEquals(1, server.row("addresses", "addr_id", 1).get("is_del").getAsInt());
        assertTrue(texts(a.getWindow().getDecorView()).contains("张太太"));
    }

    @Test
    public void addWithRegionPickerThenEdit() {
        login();
        // The screen is built through a controller rather than start so the test can pause and
        // resume it later. After the resume the list shows the new address as a third row.
        ActivityController<AddressManagerActivity> c = Robolectric.buildActivity(AddressManagerActivity.class, new Intent()).setup();
        AddressManagerActivity a = c.get();
        waitFor(() -> rows(a) == 2);
        click(a.getWindow().getDecorView(), "添加收货地址");
        Activity add = next(a);
        ((EditText) add.findViewById(R.id.edName)).setText("王五");
        ((EditText) add.findViewById(R.id.edPhone)).setText("13700000000");
        ((EditText) add.findViewById(R.id.edAddressDetail)).setText("建国路1号");
        add.findViewById(R.id.tvSelectAddress).performClick();
        ((NumberPicker) dialog().findViewById(R.id.options3)).setValue(2);
        click(dialog(), "确定");
        add.findViewById(R.id.tvAddress).performClick();
        waitFor(add::isFinishing);
        JsonObject n = server.row("addresses", "name", "王五");
        assertEquals("北京市-北京市-朝阳区", n.get("prov").getAsString() + "-" + n.get("city").getAsString() + "-" + n.get("area").getAsString());
        // The list rows are counted only after the screen is paused and resumed. The test waits
        // for the third row to appear then.
        c.pause().resume();
        waitFor(() -> rows(a) == 3);
        row(a, R.id.listAddress, 2).findViewById(R.id.tvUpdate).performClick();
        Activity edit = next(a);
        ((EditText) edit.findViewById(R.id.edName)).setText("王六");
        edit.findViewById(R.id.tvAddress).performClick();
        waitFor(edit::isFinishing);
        // An edit saves into the same addr_id as the added row, so it changes that address rather
        // than creating a new one.
        assertEquals("王六", server.row("addresses", "addr_id", n.get("addr_id").getAsInt()).get("name").getAsString());
    }

    @Test
    public void selectReturnsTheTappedAddress() {
        login();
        SelectAddressActivity s = start(SelectAddressActivity.class, new Intent().putExtra("isSelect", true));
        waitFor(() -> rows(s) == 2);
        row(s, R.id.listAddress, 1).performClick();
        assertEquals(100, shadowOf(s).getResultCode());
        AddressListBean.AddressList got = (AddressListBean.AddressList) shadowOf(s).getResultIntent().getBundleExtra("address").getSerializable("data");
        assertEquals(2, got.addr_id);
    }

    @Test
    public void formStopsAtTheFirstMissingField() {
        login();
        AddAddressActivity add = start(AddAddressActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.edName)).setText("王五");
        add.findViewById(R.id.tvAddress).performClick();
        assertEquals("请输入收货人手机号", lastToast());
        ((EditText) add.findViewById(R.id.edPhone)).setText("13700000000");
        add.findViewById(R.id.tvAddress).performClick();
        assertEquals("请选择收货地址", lastToast());
        // The table still has 3 rows, so neither press saved anything.
        assertEquals(3, server.table("addresses").size());
    }
}
