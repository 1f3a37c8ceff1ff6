/*
 * M6 feedback: the form opened by an explicit intent (image, text cut at 200, phone, confirm,
 * multipart submit), the help list with its counters, the tabbed list and the detail; and the
 * form's required fields.
 */
package com.lorvoria.waterdispenser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jallerex.yunlibrary.base.WebviewActivity;
import com.lorvoria.waterdispenser.adapter.FragmentAdapter;
import com.lorvoria.waterdispenser.ui.me.FeedbackActivity;
import com.lorvoria.waterdispenser.ui.me.FeedbackListActivity;
import com.lorvoria.waterdispenser.ui.me.HelpFeedActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the feedback screens against the shared server, using the Me-module helpers inherited
 * from MeBase. Each test logs in first. One test fills and submits the form and reads back the
 * stored row. One walks from the help list into the tabbed feedback list and then a detail screen.
 * One checks that empty content and an empty phone are each refused. tab() reaches through the
 * list screen's ViewPager to a tab fragment's RecyclerView, so that fragment's view must already
 * exist when it is called.
 */
public class FeedbackTest extends MeBase {
    /**
     * Takes the i-th fragment from the pager's FragmentAdapter and returns its listFeedback
     * RecyclerView; requireView throws while the fragment has no view, which is why callers read
     * it inside waitFor.
     */
    static RecyclerView tab(Activity l, int i) {
        ViewPager pager = laid(l.getWindow().getDecorView()).findViewById(R.id.feedbackPage);
        return list(((FragmentAdapter<?>) pager.getAdapter()).getFragments().get(i).requireView(), R.id.listFeedback);
    }

    @Test
    public void submitWithImageAfterConfirm() throws Exception {
        login();
        FeedbackActivity f = start(FeedbackActivity.class, new Intent());
        // Tapping the first image row and then picking a picture adds one picture, so the image
        // list grows to the two rows asserted next.
        row(f, R.id.listImg, 0).performClick();
        pickPicture();
        assertEquals(2, list(f, R.id.listImg).getChildCount());
        EditText content = f.findViewById(R.id.edContent);
        // Typing 205 characters leaves the counter at 200/200, so the field keeps at most 200; the
        // stored content length checked below is also 200.
        content.setText("水".repeat(205));
        assertEquals("200/200", text(f, R.id.tvNum));
        ((EditText) f.findViewById(R.id.edPhone)).setText("13800000000");
        f.findViewById(R.id.tvCommit).performClick();
        // Submit only shows a confirm dialog; nothing is sent until 确定 is tapped.
        click(dialog(), "确定");
        // The form finishes once the submit is accepted, so waiting on isFinishing makes the
        // server row exist before it is read.
        waitFor(f::isFinishing);
        // The seed holds three feedback rows (see the size check in contentAndPhoneAreRequired),
        // so the new row gets id 4.
        JsonObject fb = server.row("feedback", "id", 4);
        assertEquals(200, fb.get("content").getAsString().length());
        assertTrue(fb.get("photos").getAsString().endsWith(".png"));
    }

    @Test
    public void helpListCountersTabsAndDetail() {
        login();
        ActivityController<HelpFeedActivity> c = Robolectric.buildActivity(HelpFeedActivity.class, new Intent()).setup();
        HelpFeedActivity h = c.get();
        // Four help entries arrive, and the two counters read 3 and 1, the same split as the two
        // tabs checked further down.
        waitFor(() -> list(h, R.id.listFeed).getChildCount() == 4);
        assertEquals("3 1", text(h, R.id.tvFankuiNum) + " " + text(h, R.id.tvFankuiShenhe));
        row(h, R.id.listFeed, 0).performClick();
        Activity web = next(h);
        assertEquals(WebviewActivity.class, web.getClass());
        // The help row opens WebviewActivity, and the question is found in the HTML passed to
        // loadDataWithBaseURL rather than in a TextView.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("滤芯多久需要更换一次？"));
        // Pausing and resuming brings the help screen back to the front after the web page, before
        // its next click.
        c.pause().resume();
        h.findViewById(R.id.tvFankuiShenhe).performClick();
        Activity l = next(h);
        // Tapping the review counter opens the list already on the second tab, index 1.
        assertEquals(1, ((ViewPager) l.findViewById(R.id.feedbackPage)).getCurrentItem());
        waitFor(() -> tab(l, 0).getChildCount() == 3 && tab(l, 1).getChildCount() == 1);
        // A copy of row 2 under id 4 gives the pull-to-refresh on tab 0 a new row to load;
        // deepCopy leaves row 2 itself unchanged.
        JsonObject newest = server.row("feedback", "id", 2).deepCopy();
        newest.addProperty("id", 4);
        server.table("feedback").add(newest);
        MessagesTest.pull((SmartRefreshLayout) tab(l, 0).getParent(), false);
        // After the refresh, the first card of tab 0 shows an empty image list.
        assertEquals(0, ((RecyclerView) tab(l, 0).getChildAt(0).findViewById(R.id.rvImageList)).getChildCount());
        assertTrue(texts(tab(l, 1)).contains("状态：待审核"));
        tab(l, 1).getChildAt(0).performClick();
        Activity d = next(l);
        // The detail opened from the review tab's first row shows state 审核中 and the feedback's
        // text.
        assertEquals("状态：审核中", text(d, R.id.tvState));
        assertEquals("净水器出水变慢了，是不是该换滤芯了？", text(d, R.id.tvContent));
    }

    @Test
    public void contentAndPhoneAreRequired() {
        login();
        FeedbackActivity f = start(FeedbackActivity.class, new Intent());
        ((EditText) f.findViewById(R.id.edPhone)).setText("13800000000");
        f.findViewById(R.id.tvCommit).performClick();
        click(dialog(), "确定");
        // With only the phone filled, the confirm dialog still appears; the empty content is
        // refused only after 确定.
        assertEquals("请输入留言", lastToast());
        ((EditText) f.findViewById(R.id.edContent)).setText("建议");
        ((EditText) f.findViewById(R.id.edPhone)).setText("");
        f.findViewById(R.id.tvCommit).performClick();
        click(dialog(), "确定");
        // Then the content is given and the phone cleared, and the phone is the field refused.
        assertEquals("请输入联系电话", lastToast());
        assertFalse(f.isFinishing());
        // Neither refusal closes the form or adds to the seed's three feedback rows.
        assertEquals(3, server.table("feedback").size());
    }
}
