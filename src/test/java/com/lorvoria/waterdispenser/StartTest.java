/*
 * S1: the start from the launcher, the first-run rule dialog and the back-press rule. The static
 * helpers here (launch, login, settle, find, tap) are shared by the other tab tests.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    /** A returning user (rule dialog accepted), logged in as the seed user when mobile is given. */
    static void enter(String mobile) {
        SpUtils.getInstance().save(Constants.RULE, "1");
        if (mobile != null) login(mobile);
    }

    /** Lets posted work and animations run for the given time of the app's clock. */
    static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        waitFor(() -> true);
    }

    /** Views under root whose text is the given one. */
    static List<View> find(View root, String text) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), text));
        return out;
    }

    /** Clicks the first view showing the text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        List<View> vs = find(root, text);
        assertFalse("no " + text + " in " + texts(root), vs.isEmpty());
        View v = vs.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    static List<String> tabs(TabLayout t) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) out.add(texts(t.getTabAt(i).getCustomView()).get(0));
        return out;
    }

    @Test
    public void newUserAcceptsRuleAndSeesServerGoods() throws Exception {
        MainActivity main = launch();
        View root = main.getWindow().getDecorView();
        assertTrue(texts(root).containsAll(List.of("首页", "消息", "我的")));
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        TabLayout tabs = main.findViewById(R.id.TabLayout_shouye);
        settle(500);
        assertEquals(0, tabs.getTabCount());

        rule.findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> texts(root).contains("Q5"));
        assertFalse(rule.isShowing());
        assertEquals("1", SpUtils.getInstance().getString(Constants.RULE, "0"));
        assertEquals(List.of("净水器", "饮水机", "滤芯耗材", "服务套餐"), tabs(tabs));
        assertTrue(texts(root).containsAll(List.of("Q3", "新用户首单立减100元", "本月已领 0/10")));
        assertNull(lastToast());
    }

    @Test
    public void decliningTheRuleLeavesTheApp() throws Exception {
        MainActivity main = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(main.isFinishing());
        assertEquals("0", SpUtils.getInstance().getString(Constants.RULE, "0"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        enter(null);
        MainActivity main = launch();
        main.onBackPressed();
        assertEquals("双击退出应用", lastToast());
        assertFalse(main.isFinishing());
        settle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        settle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
