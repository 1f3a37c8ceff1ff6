/*
 * X1 screens nothing in the app starts: each, opened by an explicit intent, does what its own code
 * does (its dialogs, its countdown, its steps).
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.BusinessManagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvoria.waterdispenser.ui.DisanZhangHaoGuanLiActivity;
import com.lorvoria.waterdispenser.ui.ShengfenYewuyuanActivity;
import com.lorvoria.waterdispenser.ui.ShengfendianzhangActivity;
import com.lorvoria.waterdispenser.ui.TixianActivity;
import com.lorvoria.waterdispenser.ui.YewuyuanxiangqingActivity;
import com.lorvoria.waterdispenser.ui.ZhifujiegouActivity;
import com.lorvoria.waterdispenser.ui.bind.AuditStateActivity;
import com.lorvoria.waterdispenser.ui.bind.BindSaleManActivity;
import com.lorvoria.waterdispenser.ui.bind.IdentityHomeActivity;
import com.lorvoria.waterdispenser.ui.business.LinkInvitationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Each screen is opened with an empty intent, so it runs without extras.
 */
public class UnstartedScreensTest extends AppTest {
    /**
     * Opens the class with an empty intent; the tests below use it for every screen they start.
     */
    static Activity open(Class<? extends Activity> c) { return start(c, new Intent()); }


    @Test
    public void identityScreensAskBeforeUnregisteringOrDeleting() {
        // Each entry is the screen class, the button that asks, and the start of the dialog's
        // second text.
        Object[][] screens = {{ShengfenYewuyuanActivity.class, R.id.Yewuyuan_zhuxiao, "您确定要注销"}, {ShengfendianzhangActivity.class, R.id.Dianzhang_zhuxiao, "您确定要注销"},
                {YewuyuanxiangqingActivity.class, R.id.Shanchu_yewuyuan, "您确定要删除这位业务员嘛？"}};
        for (Object[] s : screens) {
            // The cast is unchecked because the table holds plain objects.
            @SuppressWarnings("unchecked") Activity a = open((Class<? extends Activity>) s[0]);
            a.findViewById((int) s[1]).performClick();
            List<String> t = texts(dialog());
            // The message is the dialog's second text; the check also needs "提示", "取消" and "确认" in
            // it.
            assertTrue(t.toString(), t.get(1).startsWith((String) s[2]) && t.containsAll(List.of("提示", "取消", "确认")));
            // `Queren_tuixhu` closes the dialog, so the latest dialog is no longer showing.
            dialog().findViewById(R.id.Queren_tuixhu).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        open(IdentityHomeActivity.class).findViewById(R.id.tvUnRegister).performClick();
        // On this screen the message is the dialog's first text.
        assertTrue(texts(dialog()).get(0).startsWith("您确定要注销您当前的身份嘛？"));
    }

    @Test
    public void bindSaleManGoesThroughItsTwoSteps() {
        Activity a = open(BindSaleManActivity.class);
        // The first "下一步" reveals step two: its layout, the agree box and the button text "提交绑定".
        a.findViewById(R.id.tvNext).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.itemSecond).getVisibility());
        assertTrue(a.findViewById(R.id.cbAgree).isShown());
        assertEquals("提交绑定", text(a, R.id.tvNext));
        // Back on step two returns to step one instead of leaving the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.itemFirst).getVisibility());
        assertEquals("下一步", text(a, R.id.tvNext));
        a.findViewById(R.id.tvNext).performClick();
        // The second click submits from step two without ticking the agree box and starts the
        // audit state screen.
        a.findViewById(R.id.tvNext).performClick();
        assertEquals(AuditStateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tixianCountsDownSixtySeconds() {
        Activity a = open(TixianActivity.class);
        a.findViewById(R.id.Tixian_yzmTextView).performClick();
        waitFor(() -> text(a, R.id.Tixian_yzmTextView).endsWith("秒后重新发送"));
        // While counting down, the code text is not clickable.
        assertFalse(a.findViewById(R.id.Tixian_yzmTextView).isClickable());
        // Idling 61 seconds, one past the 60-second count, ends it: the text reads "点击重新发送" and
        // the view is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("点击重新发送", text(a, R.id.Tixian_yzmTextView));
        assertTrue(a.findViewById(R.id.Tixian_yzmTextView).isClickable());
        a.findViewById(R.id.Tixianguize_TextView).performClick();
        // The rules link starts a screen with the title extra "提现规则".
        assertEquals("提现规则", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void thirdPartyAccountUnbindsAfterConfirm() {
        Activity a = open(DisanZhangHaoGuanLiActivity.class);
        assertEquals(List.of("已绑定", "去绑定"), List.of(text(a, R.id.Weixin_bangding), text(a, R.id.QQ_bangding)));
        // The unbound QQ row only toasts "第三方".
        a.findViewById(R.id.QQ_bangding).performClick();
        assertEquals("第三方", lastToast());
        a.findViewById(R.id.Weixin_bangding).performClick();
        assertTrue(texts(dialog()).contains("确定解除绑定当前第三方账号？"));
        // Confirming the unbind flips the WeChat row from "已绑定" to "去绑定".
        dialog().findViewById(R.id.Queren_tuixhu).performClick();
        assertEquals("去绑定", text(a, R.id.Weixin_bangding));
    }

    @Test
    public void plainScreensOpen() {
        // These screens have no actions; each is only checked for its title text.
        assertTrue(texts(open(LinkInvitationActivity.class).getWindow().getDecorView()).contains("邀请链接"));
        assertTrue(texts(open(ZhifujiegouActivity.class).getWindow().getDecorView()).contains("支付结果"));
    }
}
