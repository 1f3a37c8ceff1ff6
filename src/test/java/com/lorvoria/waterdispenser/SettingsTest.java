/*
 * M9 settings: its rows, the cache size and clearing, about, the agreements in the web view; L9 log
 * out: the broadcast reaches NotificationReceiver, the stored user is cleared, the home tab lets
 * the device socket go, and the mobile login screen opens.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jallerex.loginlibrary.ui.LoginMobileActivity;
import com.jallerex.loginlibrary.ui.MobileOldActivity;
import com.jallerex.loginlibrary.ui.ThridActivity;
import com.jallerex.loginlibrary.ui.XgmmActivity;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;
import com.lorvoria.waterdispenser.ui.GenrenxinxiActivity;
import com.lorvoria.waterdispenser.ui.ShezhiActivity;
import com.lorvoria.waterdispenser.ui.TiaokuanxieyiActivity;
import com.lorvoria.waterdispenser.ui.me.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * Each test logs in first and works on the settings screen and the screens it opens.
 */
public class SettingsTest extends MeBase {
    @Test
    public void rowsCacheAboutAndAgreements() throws Exception {
        login();
        // Writes 2048 bytes into the cache directory, so the cache row shows 2048 / 1024 =
        // "2.00KB".
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache").toPath(), new byte[2048]);
        ActivityController<ShezhiActivity> c = Robolectric.buildActivity(ShezhiActivity.class, new Intent()).setup();
        ShezhiActivity s = c.get();
        assertEquals("138****0000", text(s, R.id.tvMobile));
        assertEquals("2.00KB", text(s, R.id.tvCache));
        // `rows` and `opens` pair by index: each row must start the class at the same position.
        int[] rows = {R.id.Shezhi_gerenziliao, R.id.Shezhi_xiugaishoujihao, R.id.Shezhi_xiugaimima, R.id.Shezhi_guanlishouhuodizhi};
        Class<?>[] opens = {GenrenxinxiActivity.class, MobileOldActivity.class, XgmmActivity.class, ThridActivity.class};
        for (int i = 0; i < rows.length; i++) {
            s.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            c.pause().resume();
        }
        s.findViewById(R.id.itemClean).performClick();
        click(dialog(), "清除");
        // Clearing runs after the "清除" confirmation, and the size text drops to "0B".
        waitFor(() -> "0B".equals(text(s, R.id.tvCache)));
        assertEquals("清理缓存成功", lastToast());
        s.findViewById(R.id.Shezhi_xieyiyutiaokuang).performClick();
        Activity terms = next(s);
        assertEquals(TiaokuanxieyiActivity.class, terms.getClass());
        terms.findViewById(R.id.Xieyi_LinearLayout).performClick();
        Activity web = next(terms);
        assertEquals("平台用户协议", text(web, R.id.tvHeadTitle));
        // The agreement opens in a web view whose last URL ends with the content path for id 1.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl().endsWith("/mobile/index/content/id/1"));
        AboutActivity about = start(AboutActivity.class, new Intent());
        // About fills its contact texts after a request, so the first one is awaited.
        waitFor(() -> "qingquan_kefu".equals(text(about, R.id.tvWeixin)));
        assertEquals("400-800-1234", text(about, R.id.tvKefu));
    }

    @Test
    public void logoutClearsTheUserAndOpensMobileLogin() {
        login();
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        ShezhiActivity s = start(ShezhiActivity.class, new Intent());
        s.findViewById(R.id.tvLogout).performClick();
        // The default "?" tells a missing key apart from a value cleared to "".
        waitFor(() -> "".equals(SpUtils.getInstance().getString(Constants.USER_ID, "?")));
        assertEquals("", SpUtils.getInstance().getString("sid", "?"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertEquals(LoginMobileActivity.class, next(s).getClass());
        // Only the settings screen finishes; the main screen is left running under the login
        // screen.
        assertTrue(s.isFinishing() && !main.isFinishing());
    }

    @Test
    public void unregisterRemovesTheAccountThenLogsOut() {
        login();
        ShezhiActivity s = start(ShezhiActivity.class, new Intent());
        // The unregister needs the "确定" confirmation. After it, the user's row is gone from the
        // server and the mobile login screen opens.
        s.findViewById(R.id.tvUnRegister).performClick();
        click(dialog(), "确定");
        waitFor(s::isFinishing);
        assertNull(server.row("users", "mobile", "13800000000"));
        assertEquals(LoginMobileActivity.class, next(s).getClass());
    }
}
