/*
 * B2 adding salesmen, from the me tab's "add salesman" entry (SelectAddTypeActivity): search by
 * keyword with Enter, page and add (AddSalesmanActivity), phone invitations of up to three numbers
 * (PhoneInvitationActivity), the link share through the share stand-in, and the invited user's
 * answer by "cid" (ManagerInvitationActivity, opened as the trading messages open it).
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.BusinessManagerTest.business;
import static com.lorvoria.waterdispenser.BusinessManagerTest.copies;
import static com.lorvoria.waterdispenser.BusinessManagerTest.list;
import static com.lorvoria.waterdispenser.BusinessManagerTest.more;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvoria.waterdispenser.ui.ManagerInvitationActivity;
import com.lorvoria.waterdispenser.ui.business.AddSalesmanActivity;
import com.lorvoria.waterdispenser.ui.business.PhoneInvitationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AddSalesmanTest extends AppTest {
    /**
     * way opens the add-salesman entry on the business screen, clicks the given item there, and
     * returns the screen that click opened.
     */
    static Activity way(int id) {
        Activity t = business(R.id.itemAddSaleMan);
        t.findViewById(id).performClick();
        return next(t);
    }

    /**
     * The search runs on the Enter key, so setting the text alone does not start it. A full press,
     * key down then key up, is sent.
     */
    static void search(Activity a, String keyword) {
        EditText ed = a.findViewById(R.id.edSearch);
        ed.setText(keyword);
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static void type(RecyclerView rv, int i, String phone) {
        ((EditText) row(rv, i).findViewById(R.id.etPhone)).setText(phone);
    }

    @Test
    public void searchPagesAndAdds() {
        // Extra user rows are added on the test server so that the keyword matches more than one
        // page.
        copies("users", "user_id", 4, 8, "mobile", "1380000009");
        Activity a = way(R.id.itemInvitation);
        search(a, "138");
        RecyclerView rv = list(a, R.id.listUser, 10);
        // list waits for the first 10 rows, and more waits for the next page to add one more.
        more(a, R.id.listUser, 11);
        assertTrue(texts(row(rv, 2)).contains("13800000003"));
        row(rv, 2).findViewById(R.id.tv_add).performClick();
        waitFor(() -> "邀请已发送".equals(lastToast()));
        // Status 0 is the state before the invited user answers. The tests below show 1 after
        // accepting and 2 after declining.
        assertEquals(0, server.row("invitations", "uid", 4).get("status").getAsInt());
    }

    @Test
    public void emptyKeywordIsNotSearched() {
        login("13800000000");
        Activity a = start(AddSalesmanActivity.class, new Intent());
        search(a, "");
        assertEquals("请输入搜索内容", lastToast());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.listUser)).getAdapter().getItemCount());
    }

    @Test
    public void phoneInvitationSendsEachNumber() {
        copies("users", "user_id", 4, 1, "mobile", "1501111222");
        PhoneInvitationActivity a = (PhoneInvitationActivity) way(R.id.itemPhoneAdd);
        RecyclerView rv = a.findViewById(R.id.listPhone);
        // The list starts with one row. Two add clicks make three, and only rows 0 and 2 get
        // numbers, so the middle row stays empty.
        type(rv, 0, "13800000003");
        a.findViewById(R.id.itemAdd).performClick();
        a.findViewById(R.id.itemAdd).performClick();
        type(rv, 2, "15011112220");
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.tvSend).performClick();
        // The toast count is taken just before sending. Waiting for exactly two more toasts waits
        // for the answers for the two filled numbers.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("邀请已发送", lastToast());
        assertEquals(0, server.row("invitations", "uid", 4).get("status").getAsInt());
        // Each filled number gets its own invitation row, and both are still unanswered (status
        // 0).
        assertEquals(0, server.row("invitations", "uid", 100).get("status").getAsInt());
    }

    @Test
    public void noFourthPhoneAndNoSendWithoutTheFirst() {
        Activity a = start(PhoneInvitationActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.listPhone);
        // Starting from one row, two clicks reach the limit of three. The third click is refused
        // with the limit toast and the count stays at 3.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.itemAdd).performClick();
        assertEquals("最多添加3个手机号码", lastToast());
        assertEquals(3, rv.getAdapter().getItemCount());
        // Only row 1 is filled. Send checks the first row before anything else, so it stops with
        // the enter-phone toast.
        type(rv, 1, "13900000002");
        a.findViewById(R.id.tvSend).performClick();
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void linkIsSharedWithTheDevice() {
        Activity t = business(R.id.itemAddSaleMan);
        t.findViewById(R.id.itemShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWechatCircle).performClick();
        waitFor(() -> "分享成功".equals(lastToast()));
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        // The newest ShareAction log entry holds the platform, title, description and a link
        // ending in share?sid=1. The pattern checks them in that order.
        assertTrue(shared.get(shared.size() - 1).msg.matches("WEIXIN_CIRCLE: 链接邀请 \\| 张经理邀请你绑定设备 \\| .*share\\?sid=1 .*"));
    }

    @Test
    public void invitedUserAcceptsByCid() {
        login("13800000002");
        Activity a = start(ManagerInvitationActivity.class, new Intent().putExtra("cid", 1));
        RecyclerView rv = list(a, R.id.listManager, 1);
        assertEquals(List.of("张经理", "13800000000", "拒绝", "同意"), texts(row(rv, 0)));
        row(rv, 0).findViewById(R.id.tvOk).performClick();
        waitFor(a::isFinishing);
        assertEquals("已接受邀请", lastToast());
        // Accepting sets the invitation's status to 1, adds a people row for uid 3 with status 1,
        // and closes the screen.
        assertEquals(1, server.row("invitations", "yid", 1).get("status").getAsInt());
        assertEquals(1, server.row("people", "uid", 3).get("status").getAsInt());
    }

    @Test
    public void invitedUserDeclines() {
        login("13800000002");
        Activity a = start(ManagerInvitationActivity.class, new Intent().putExtra("cid", 1));
        row(list(a, R.id.listManager, 1), 0).findViewById(R.id.tvRefused).performClick();
        waitFor(a::isFinishing);
        // Declining sets the status to 2 and adds no people row.
        assertEquals(2, server.row("invitations", "yid", 1).get("status").getAsInt());
        assertNull(server.row("people", "uid", 3));
    }
}
