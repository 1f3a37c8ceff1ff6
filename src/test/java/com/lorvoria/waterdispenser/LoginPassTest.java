/*
 * L2 password login (LoginPassActivity, opened from the mobile login) and the identity route it
 * starts; L3 resetting a forgotten password (LoginWjmmActivity); then the checks of both screens.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.LoginMobileTest.sp;
import static com.lorvoria.waterdispenser.LoginMobileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jallerex.loginlibrary.ui.LoginMobileActivity;
import com.jallerex.loginlibrary.ui.LoginPassActivity;
import com.jallerex.loginlibrary.ui.LoginWjmmActivity;
import com.jallerex.yunlibrary.utils.Constants;
import com.lorvoria.waterdispenser.ui.me.SelectIdentityActivity;

import org.junit.Test;

/**
 * Covers password login and the forgotten-password reset of the login library against the shared
 * server. type and password are also imported by the account tests. login fills both fields and
 * returns the login button's toast through LoginMobileTest.tap. The check tests run their wrong
 * inputs in order on one screen. Each then asserts that the screen stays open and that the saved
 * user id or stored password is unchanged.
 */
public class LoginPassTest extends AppTest {
    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /**
     * Reads the stored password of the user with that mobile; the seed users' passwords are
     * asserted as 123456.
     */
    static String password(String mobile) { return server.row("users", "mobile", mobile).get("password").getAsString(); }

    /** Fills the password screen and taps login; returns the toast it ends with. */
    static String login(LoginPassActivity p, String mobile, String pass) {
        type(p, R.id.mobile, mobile);
        type(p, R.id.pass, pass);
        return tap(p.findViewById(R.id.login));
    }

    @Test
    public void passwordLoginThenSelectIdentity() {
        LoginMobileActivity m = start(LoginMobileActivity.class, new Intent());
        m.findViewById(R.id.passLogin).performClick();
        // The passLogin link on the mobile screen opens the password screen.
        LoginPassActivity p = (LoginPassActivity) next(m);
        assertEquals("登录成功", login(p, "13800000000", "123456"));
        assertTrue(p.isFinishing());
        assertEquals("1", sp(Constants.USER_ID));
        assertEquals(server.row("users", "user_id", 1).get("token").getAsString(), sp(Constants.Token));
        // After login the identity picker is started; it lists three identities, and picking index
        // 1 starts MainActivity.
        Activity s = next(p);
        assertTrue(s instanceof SelectIdentityActivity);
        RecyclerView list = s.findViewById(R.id.listIdentity);
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Going back from the password screen finishes the mobile screen as well.
        back(m, p);
        assertTrue(m.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginPassActivity p = start(LoginPassActivity.class, new Intent());
        p.findViewById(R.id.wjmm).performClick();
        Activity w = next(p);
        type(w, R.id.mobile, "13800000002");
        tap(w.findViewById(R.id.get));
        type(w, R.id.yzm, server.lastCode("13800000002"));
        type(w, R.id.pass, "654321");
        assertEquals("密码修改成功", tap(w.findViewById(R.id.submit)));
        assertTrue(w.isFinishing());
        // The reset password is read from the users row.
        assertEquals("654321", password("13800000002"));
    }

    @Test
    public void passwordLoginChecks() {
        LoginPassActivity p = start(LoginPassActivity.class, new Intent());
        // One rule per call: empty mobile, ten digits, empty password, a five-character password,
        // a wrong password, then an unregistered number.
        assertEquals("请输入手机号!", login(p, "", "123456"));
        assertEquals("请输入正确的手机号码", login(p, "1380000000", "123456"));
        assertEquals("请输入密码", login(p, "13800000000", ""));
        assertEquals("请输入正确的密码", login(p, "13800000000", "12345"));
        assertEquals("密码错误", login(p, "13800000000", "654321"));
        assertEquals("该手机号未注册", login(p, "13900000000", "123456"));
        assertFalse(p.isFinishing());
        assertEquals("", sp(Constants.USER_ID));
    }

    @Test
    public void forgottenPasswordChecks() {
        LoginWjmmActivity w = start(LoginWjmmActivity.class, new Intent());
        assertEquals("手机号码不能为空!", tap(w.findViewById(R.id.get)));
        type(w, R.id.mobile, "13900000000");
        assertEquals("该手机号未注册", tap(w.findViewById(R.id.get)));
        // An unregistered number makes the server record no code.
        assertNull(server.lastCode("13900000000"));
        type(w, R.id.mobile, "13800000002");
        type(w, R.id.pass, "654321");
        assertEquals("请输入验证码", tap(w.findViewById(R.id.submit)));
        tap(w.findViewById(R.id.get));
        // A two-digit code is refused as wrong, and the password stays 123456.
        type(w, R.id.yzm, "12");
        assertEquals("验证码错误", tap(w.findViewById(R.id.submit)));
        assertFalse(w.isFinishing());
        assertEquals("123456", password("13800000002"));
        // outside 86 a number of 8 digits reaches the server
        w.findViewById(R.id.areaCode).performClick();
        Activity a = next(w);
        // Row 2 of the area list is the code the label then shows as +853.
        row((RecyclerView) a.findViewById(R.id.recycler), 2).performClick();
        back(w, a);
        type(w, R.id.mobile, "66887766");
        // The label and the toast are joined so both are checked in one assert; under 853 the
        // eight-digit number passes the local check, and the server answers that it is
        // unregistered.
        assertEquals("+853 该手机号未注册", text(w, R.id.areaCode) + " " + tap(w.findViewById(R.id.submit)));
    }
}
