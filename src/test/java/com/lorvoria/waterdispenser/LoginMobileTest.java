/*
 * L1 SMS login (LoginMobileActivity -> LoginYzmActivity), L4 WeChat sign-in through the sign-in
 * stand-in and binding a mobile (LoginBdActivity), L7 the area-code list with filtering; then the
 * checks of these screens: the mobile rules, a wrong code, the resend countdown, a bound account.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jallerex.loginlibrary.ui.LoginMobileActivity;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the login library's mobile screens against the shared server. Most tests start
 * LoginMobileActivity with mobileScreen, then ask for a code with askCode. The code the server
 * recorded for that mobile is read back and entered. The static helpers sp, tap and opened are
 * also imported by the other login tests. In smsLogin, the test instance subscribes to EventBus
 * around the code entry to catch the login action, and unregisters in finally.
 */
public class LoginMobileTest extends AppTest {
    /**
     * Receives the String actions EventBus delivers while this instance is registered.
     */
    final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(String action) { events.add(action); }

    /**
     * Missing keys read as an empty string, so an expected "" means nothing was saved.
     */
    static String sp(String key) { return SpUtils.getInstance().getString(key, ""); }

    /** Taps the view and waits for the toast that answers it (a check's or the server's); returns it. */
    static String tap(View v) {
        // The toast count is taken before the click and waited past, so a toast from an earlier
        // step is never taken as this click's answer.
        int toasts = ShadowToast.shownToastCount();
        v.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return lastToast();
    }

    static Activity opened(Activity from) {
        // Waits until a started activity is recorded, since the screen may be opened only after a
        // server reply.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    static LoginMobileActivity mobileScreen() {
        return start(LoginMobileActivity.class, new Intent());
    }

    /** Types the mobile and taps "get code"; returns the code screen it opens. */
    static Activity askCode(LoginMobileActivity m, String mobile) {
        ((EditText) m.findViewById(R.id.mobile)).setText(mobile);
        m.findViewById(R.id.btnYzm).performClick();
        return opened(m);
    }

    @Test
    public void smsLogin() {
        LoginMobileActivity m = mobileScreen();
        Activity y = askCode(m, "13900000005");
        // The code screen shows the number masked: 13900000005 becomes 139****0005 after +86.
        assertEquals("验证码已发送至 +86  139****0005", ((TextView) y.findViewById(R.id.mobile)).getText().toString());
        EventBus.getDefault().register(this);
        try {
            ((EditText) y.findViewById(R.id.yzmEt)).setText(server.lastCode("13900000005"));
            waitFor(() -> y.isFinishing() && events.contains(Constants.INSTANCE.getACTION_LOGIN()));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        JsonObject u = server.row("users", "mobile", "13900000005");
        assertEquals(u.get("user_id").getAsString(), sp(Constants.USER_ID));
        assertEquals(u.get("token").getAsString(), sp(Constants.Token));
        // The nickname is 用户 plus the last four digits, 0005, and the saved area code is 86.
        assertEquals("用户0005", sp(Constants.NICKNAME));
        assertEquals("86", sp(Constants.AREACODE));
        // Going back from the code screen finishes the mobile screen as well.
        back(m, y);
        assertTrue(m.isFinishing());
    }

    @Test
    public void wechatSignInThenBindMobile() {
        LoginMobileActivity m = mobileScreen();
        m.findViewById(R.id.wechat).performClick();
        // With the agreement unchecked, WeChat sign-in is refused with a toast.
        assertEquals("请同意并阅读《用户协议》和《隐私政策》", lastToast());
        ((CheckBox) m.findViewById(R.id.cbAgreement)).setChecked(true);
        m.findViewById(R.id.wechat).performClick();
        // An unbound WeChat account opens the bind screen.
        Activity bd = opened(m);
        ((EditText) bd.findViewById(R.id.mobile)).setText("13900000009");
        tap(bd.findViewById(R.id.get));
        ((EditText) bd.findViewById(R.id.yzm)).setText(server.lastCode("13900000009"));
        assertEquals("绑定成功", tap(bd.findViewById(R.id.submit)));
        assertTrue(bd.isFinishing());
        // Binding creates the user with the openid in openid1 and logs that user in.
        assertEquals("local-wx-openid", server.row("users", "mobile", "13900000009").get("openid1").getAsString());
        assertEquals(server.row("users", "mobile", "13900000009").get("user_id").getAsString(), sp(Constants.USER_ID));
        back(m, bd);
        assertTrue(m.isFinishing());
    }

    @Test
    public void areaCodeListFiltersAndLogsInOutside86() {
        // A controller is kept so the screen can be paused and resumed after the picker closes;
        // the area code label is read after the resume.
        ActivityController<LoginMobileActivity> c = Robolectric.buildActivity(LoginMobileActivity.class, new Intent()).setup();
        LoginMobileActivity m = c.get();
        m.findViewById(R.id.areaCode).performClick();
        Activity a = next(m);
        RecyclerView rv = a.findViewById(R.id.recycler);
        // 16 area codes in all; filtering on 中国 leaves 4, and on 澳门 leaves 1.
        assertEquals(16, rv.getAdapter().getItemCount());
        SearchView search = a.findViewById(R.id.search);
        search.setQuery("中国", false);
        assertEquals(4, rv.getAdapter().getItemCount());
        search.setQuery("澳门", false);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0).performClick();
        assertTrue(a.isFinishing());
        back(m, a);
        c.pause().resume();
        assertEquals("+853", ((TextView) m.findViewById(R.id.areaCode)).getText().toString());
        // outside 86 a number of 8 digits is a right one, for the code and for the login
        Activity y = askCode(m, "66887766");
        ((EditText) y.findViewById(R.id.yzmEt)).setText(server.lastCode("66887766"));
        waitFor(y::isFinishing);
        // The new user's areacode is stored as 853, without the plus.
        assertEquals("853", server.row("users", "mobile", "66887766").get("areacode").getAsString());
        assertEquals(server.row("users", "mobile", "66887766").get("user_id").getAsString(), sp(Constants.USER_ID));
    }

    @Test
    public void mobileMustBeGivenAndRight() {
        LoginMobileActivity m = mobileScreen();
        // Empty and then ten-digit numbers under 86 are refused locally.
        assertEquals("手机号码不能为空!", tap(m.findViewById(R.id.btnYzm)));
        ((EditText) m.findViewById(R.id.mobile)).setText("1380000000");
        assertEquals("请输入正确的手机号码", tap(m.findViewById(R.id.btnYzm)));
        waitFor(() -> true);
        assertNull(shadowOf(m).peekNextStartedActivity());
        // Neither refusal opened a screen or made the server record a code.
        assertNull(server.lastCode("1380000000"));
    }

    @Test
    public void wrongCodeIsRefusedAndResendWaitsForTheCountdown() {
        Activity y = askCode(mobileScreen(), "13800000002");
        String first = server.lastCode("13800000002");
        TextView time = y.findViewById(R.id.time);
        // The countdown reads N秒后重新发送 and does not take clicks.
        assertTrue(time.getText().toString().matches("\\d+秒后重新发送"));
        assertFalse(time.isClickable());
        ((EditText) y.findViewById(R.id.yzmEt)).setText(first.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(y.isFinishing());
        // A wrong code saves no user id.
        assertEquals("", sp(Constants.USER_ID));
        // After 61 idle seconds the label becomes clickable; tapping it resends and disables it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("点击重新发送", time.getText().toString());
        assertTrue(time.isClickable());
        assertEquals("发送成功", tap(time));
        assertFalse(time.isClickable());
    }

    @Test
    public void boundWechatAccountLogsStraightIn() {
        // User 2 already holds the WeChat openid, so sign-in logs into user 2 and finishes without
        // opening the bind screen, saving sid 1.
        server.row("users", "user_id", 2).addProperty("openid1", "local-wx-openid");
        LoginMobileActivity m = mobileScreen();
        ((CheckBox) m.findViewById(R.id.cbAgreement)).setChecked(true);
        m.findViewById(R.id.wechat).performClick();
        waitFor(m::isFinishing);
        assertEquals("2", sp(Constants.USER_ID));
        assertEquals("1", sp("sid"));
        assertNull(shadowOf(m).peekNextStartedActivity());
    }
}
