/*
 * M1: the me tab - the server's user info and devices when logged in, the login screen when not,
 * and its grids opening their screens.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallerex.loginlibrary.ui.LoginMobileActivity;
import com.lorvoria.waterdispenser.ui.me.AddressManagerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Drives the main screen's third tab under Robolectric, once with a stored login and once without,
 * and checks what the tab's view shows and which activity its clicks start. openMe stores the
 * login state through enter, launches MainActivity, switches tabs by clicking rbMe and returns the
 * tab fragment's root view for the tests to read.
 */
public class MeTabTest extends AppTest {
    View openMe(String mobile) throws Exception {
        enter(mobile);
        MainActivity main = launch();
        main.findViewById(R.id.rbMe).performClick();
        waitFor(() -> true);
        // Index 2 of getFragmentList is read as the fragment behind rbMe; requireView throws if
        // that fragment has no view yet.
        return main.getFragmentList().get(2).requireView();
    }

    @Test
    public void loggedInUserSeesInfoDevicesAndOpensGrid() throws Exception {
        View me = openMe("13800000000");
        // The user info comes from the server, so the test first waits for the nickname to appear
        // and only then checks the other texts at once.
        waitFor(() -> texts(me).contains("张经理"));
        assertTrue(texts(me).containsAll(List.of("经理", "绑定的设备：WD20240001", "0/10", "128.50", "业务员管理")));
        assertEquals(View.GONE, me.findViewById(R.id.tvLogin).getVisibility());

        me.findViewById(R.id.tvChangeDevice).performClick();
        // The device switcher is a dialog; it counts as open once the newest dialog lists the
        // bound device number.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("WD20240001"));

        tap(me, "地址管理");
        // When logged in, the grid cell starts the address manager, and the intent is read from
        // the activity's own shadow.
        Intent next = shadowOf((MainActivity) me.getContext()).getNextStartedActivity();
        assertEquals(AddressManagerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        // With null no login is stored, so the tab shows the login prompt, makes the user name row
        // invisible and shows "-" in place of numbers.
        View me = openMe(null);
        assertEquals(View.VISIBLE, me.findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.itemUserName).getVisibility());
        assertTrue(texts(me).containsAll(List.of("本期领取的", "-")));

        tap(me, "地址管理");
        // When logged out, the same cell leads to the login screen; that intent is read from the
        // application's shadow, not the activity's.
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.tvLogin).performClick();
        assertEquals(LoginMobileActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
