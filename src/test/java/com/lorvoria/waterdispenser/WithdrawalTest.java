/*
 * B3 withdrawal: from the rebate screen's withdraw entry (WithdrawalBalanceActivity) with amount,
 * Alipay account and SMS code, to the result (FeedbackStateActivity) and the withdrawal's detail
 * (WithdrawalDetailActivity) from the rebate list opened again; then the refusals the screen and the
 * server make.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.BusinessManagerTest.list;
import static com.lorvoria.waterdispenser.BusinessManagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvoria.waterdispenser.ui.FanliFuzerenActivity;
import com.lorvoria.waterdispenser.ui.balance.WithdrawalBalanceActivity;

import org.junit.Test;

import java.util.List;

/**
 * Two tests cover the withdrawal screen: a full withdrawal reached from the me tab, and a run of
 * refusals on a screen opened directly. fill() types the amount, the Alipay account and the SMS
 * code, then presses confirm, so each call is one submit attempt. The first test follows the
 * withdrawal from the result screen to its detail on a reopened rebate list. It checks the money
 * the server keeps for user 1. The second test relies on the screen checking the account, then the
 * amount, then the code, and only then asking the server.
 */
public class WithdrawalTest extends AppTest {
    static void fill(Activity w, String money, String account, String code) {
        ((EditText) w.findViewById(R.id.edWithdrawal)).setText(money);
        ((EditText) w.findViewById(R.id.edAccount)).setText(account);
        ((EditText) w.findViewById(R.id.edCode)).setText(code);
        w.findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void withdrawWithCodeShowsResultAndDetail() {
        Activity f = meCell(meTab(), R.id.listCapsule, 3);
        list(f, R.id.listFanli, 4);
        f.findViewById(R.id.tvGetMyMoney).performClick();
        Activity w = next(f);
        assertEquals("可提现金额128.50", text(w, R.id.tvCanUseBalance));
        assertEquals("发送验证码至 138****0000", text(w, R.id.tvSendPhone));
        w.findViewById(R.id.tvSendCode).performClick();
        // The code the server issued for this phone number is later typed into the form, so the
        // number masked in tvSendPhone must be the logged-in one.
        waitFor(() -> server.lastCode("13800000000") != null);
        // While the countdown runs, the button shows the remaining seconds and cannot be pressed
        // again.
        waitFor(() -> text(w, R.id.tvSendCode).endsWith("s后重发"));
        assertFalse(w.findViewById(R.id.tvSendCode).isClickable());
        fill(w, "28.50", "zhang@alipay.example", server.lastCode("13800000000"));
        waitFor(w::isFinishing);
        Activity s = next(w);
        assertEquals(List.of("¥28.50", "支付宝zhang@alipay.example"), List.of(text(s, R.id.tvWithdrawalPrice), text(s, R.id.tvPayAccount)));
        // 128.50 available minus the 28.50 withdrawn leaves 100.00 stored as the user's money.
        assertEquals("100.00", server.row("users", "user_id", 1).get("money").getAsString());
        // Opens the rebate screen again with user_type 3, where the new withdrawal is the first
        // row of a list that has grown to five.
        Activity again = start(FanliFuzerenActivity.class, new Intent().putExtra("user_type", 3));
        row(list(again, R.id.listFanli, 5), 0).performClick();
        Activity d = next(again);
        // The detail loads asynchronously, so the test waits until its order number matches the
        // one on the result screen.
        waitFor(() -> text(d, R.id.tvOrderNo).equals(text(s, R.id.tvOrderNo)));
        assertEquals(List.of("-28.50", "支付宝zhang@alipay.example", "处理中"),
                List.of(text(d, R.id.tvPrice), text(d, R.id.tvPayAccount), text(d, R.id.tvReceiverTime)));
    }

    @Test
    public void refusedWithoutAccountAmountCodeOrBalance() {
        login("13800000000");
        // Type 0 and money 128.50 stand in for what the rebate screen would pass.
        Activity w = start(WithdrawalBalanceActivity.class, new Intent().putExtra("type", 0).putExtra("money", "128.50"));
        // Each attempt leaves exactly one field empty, so the toast shows which check comes first:
        // the account, then the amount, then the code.
        fill(w, "500", "", "");
        assertEquals("请填写支付宝账号", lastToast());
        fill(w, "", "zhang@alipay.example", "");
        assertEquals("请输入提现金额", lastToast());
        fill(w, "500", "zhang@alipay.example", "");
        assertEquals("请输入验证码", lastToast());
        fill(w, "500", "zhang@alipay.example", "123456");
        // 500 exceeds the 128.50 available, but with every field filled the screen passes the
        // request on, and the server refuses it.
        waitFor(() -> "可提现余额不足".equals(lastToast()));
        // The refused request adds no row, so the table still holds only the row it started with.
        assertEquals(1, server.table("withdrawals").size());
        // After the refusal the screen stays open, so the user can correct the amount.
        assertTrue(!w.isFinishing());
    }
}
