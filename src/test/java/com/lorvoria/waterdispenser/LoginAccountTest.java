/*
 * The logged-in account screens of the login module, opened from the settings rows: L5 change
 * password (XgmmActivity), L6 change mobile (MobileOldActivity -> MobileNewActivity), L8 third-party
 * bindings (ThridActivity); then the checks of each screen.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.LoginMobileTest.sp;
import static com.lorvoria.waterdispenser.LoginMobileTest.tap;
import static com.lorvoria.waterdispenser.LoginPassTest.password;
import static com.lorvoria.waterdispenser.LoginPassTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jallerex.loginlibrary.ui.MobileNewActivity;
import com.jallerex.loginlibrary.ui.MobileOldActivity;
import com.jallerex.loginlibrary.ui.XgmmActivity;
import com.jallerex.yunlibrary.utils.Constants;
import com.lorvoria.waterdispenser.ui.ShezhiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Checks the account screens of the login library with user 1 logged in. The flow tests reach each
 * screen from its ShezhiActivity row through fromSettings; the check tests start the screen
 * directly. code() taps get and reads the code the server recorded for the mobile. tap() returns
 * the toast each button ends with. Server rows are read after each step to see whether a change
 * was stored. Refused cases must leave the seed password 123456 and mobile 13800000000 as they
 * were.
 */
public class LoginAccountTest extends AppTest {
    /** Logged in as the seed manager, opens the settings row `id`. */
    static Activity fromSettings(int id) {
        login("13800000000");
        ShezhiActivity s = start(ShezhiActivity.class, new Intent());
        s.findViewById(id).performClick();
        // next(s) returns the activity the row's click started, so callers get the target screen,
        // not the settings one.
        return next(s);
    }


    /** Taps "get" and waits for the answer (a toast); returns the code sent to mobile. */
    static String code(Activity a, String mobile) {
        // tap waits for the answering toast, so the server has handled the request before lastCode
        // is read.
        tap(a.findViewById(R.id.get));
        return server.lastCode(mobile);
    }

    @Test
    public void changePassword() {
        Activity x = fromSettings(R.id.Shezhi_xiugaimima);
        // The mobile is shown after +86 with its middle four digits masked.
        assertEquals("+86  138****0000", text(x, R.id.mobile));
        type(x, R.id.yzm, code(x, "13800000000"));
        type(x, R.id.pass, "abc123");
        assertEquals("密码修改成功", tap(x.findViewById(R.id.submit)));
        assertTrue(x.isFinishing());
        // The new password is read straight from the users row.
        assertEquals("abc123", password("13800000000"));
    }

    @Test
    public void changeMobile() {
        Activity old = fromSettings(R.id.Shezhi_xiugaishoujihao);
        assertEquals("+86  138****0000", text(old, R.id.mobile));
        type(old, R.id.yzm, code(old, "13800000000"));
        assertEquals("验证成功", tap(old.findViewById(R.id.submit)));
        // Once the old mobile is verified, the new-mobile screen is started.
        Activity nw = next(old);
        type(nw, R.id.mobile, "13900000001");
        type(nw, R.id.yzm, code(nw, "13900000001"));
        assertEquals("手机号修改成功", tap(nw.findViewById(R.id.submit)));
        assertTrue(nw.isFinishing());
        assertEquals("13900000001", server.row("users", "user_id", 1).get("mobile").getAsString());
        // The server row and the saved MOBILE preference both hold the new number.
        assertEquals("13900000001", sp(Constants.MOBILE));
        // Going back from the new-mobile screen finishes the old one too, with RESULT_OK.
        back(old, nw);
        assertTrue(old.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
    }

    @Test
    public void unbindAndBindWechat() {
        Activity t = fromSettings(R.id.Shezhi_guanlishouhuodizhi);
        // Waits until backgV is GONE before reading the binding labels.
        waitFor(() -> t.findViewById(R.id.backgV).getVisibility() == View.GONE);
        assertEquals("已绑定", text(t, R.id.wechat));
        assertEquals("未绑定", text(t, R.id.qq));
        t.findViewById(R.id.wechat).performClick();
        // Unbinding asks for confirmation, while binding again in the following steps needs none.
        sure();
        waitFor(() -> "未绑定".equals(text(t, R.id.wechat)));
        assertFalse(server.row("users", "user_id", 1).has("openid1"));
        t.findViewById(R.id.wechat).performClick();
        waitFor(() -> "已绑定".equals(text(t, R.id.wechat)));
        // Binding stores the sign-in flow's openid in openid1.
        assertEquals("local-wx-openid", server.row("users", "user_id", 1).get("openid1").getAsString());
    }

    @Test
    public void changePasswordChecks() {
        login("13800000000");
        XgmmActivity x = start(XgmmActivity.class, new Intent());
        assertEquals("请输入验证码", tap(x.findViewById(R.id.submit)));
        String c = code(x, "13800000000");
        TextView get = x.findViewById(R.id.get);
        // While the countdown runs, the get button reads Ns后重发 and cannot be clicked.
        assertTrue(get.getText().toString().matches("\\d+s后重发"));
        assertFalse(get.isClickable());
        type(x, R.id.yzm, c);
        type(x, R.id.pass, "abc12");
        assertEquals("请输入正确的密码", tap(x.findViewById(R.id.submit)));
        // Picks a code that differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(x, R.id.yzm, c.equals("000000") ? "111111" : "000000");
        type(x, R.id.pass, "abc123");
        assertEquals("验证码错误", tap(x.findViewById(R.id.submit)));
        // Neither refused submit changes the stored password.
        assertEquals("123456", password("13800000000"));
        // Idling the main looper for 61 seconds runs the countdown out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", get.getText().toString());
        assertTrue(get.isClickable());
    }

    @Test
    public void changeMobileChecks() {
        login("13800000000");
        MobileOldActivity old = start(MobileOldActivity.class, new Intent());
        assertEquals("请输入验证码", tap(old.findViewById(R.id.submit)));
        type(old, R.id.yzm, "12345");
        // A five-digit code is refused as not a right code.
        assertEquals("请输入正确的验证码", tap(old.findViewById(R.id.submit)));
        MobileNewActivity nw = start(MobileNewActivity.class, new Intent());
        type(nw, R.id.mobile, "13800000001");
        // 13800000001 already belongs to a user, so get is refused.
        assertEquals("该手机号已被注册", tap(nw.findViewById(R.id.get)));
        type(nw, R.id.mobile, "13900000001");
        type(nw, R.id.yzm, code(nw, "13900000001").equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", tap(nw.findViewById(R.id.submit)));
        assertFalse(nw.isFinishing());
        // The refused change leaves user 1's mobile as it was.
        assertEquals("13800000000", server.row("users", "user_id", 1).get("mobile").getAsString());
    }

    @Test
    public void bindingRefusedOrCancelledKeepsTheState() {
        // With the same openid under user 2's openid2, binding QQ for user 1 is refused and its
        // label stays 未绑定.
        server.row("users", "user_id", 2).addProperty("openid2", "local-wx-openid");
        Activity t = fromSettings(R.id.Shezhi_guanlishouhuodizhi);
        waitFor(() -> t.findViewById(R.id.backgV).getVisibility() == View.GONE);
        assertEquals("该账号已绑定其他用户", tap(t.findViewById(R.id.qq)));
        assertEquals("未绑定", text(t, R.id.qq));
        t.findViewById(R.id.wechat).performClick();
        // Cancelling the unbind dialog keeps WeChat bound, both on screen and in openid1.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        waitFor(() -> true);
        assertEquals("已绑定", text(t, R.id.wechat));
        assertTrue(server.row("users", "user_id", 1).has("openid1"));
    }
}
