/*
 * P1: the home tab - categories into pages, each page's goods from the server, claiming a
 * coupon, device readings and the socket service, the city picker and the one-time guide.
 */
package com.lorvoria.waterdispenser;

import static com.lorvoria.waterdispenser.StartTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;
import com.lorvoria.waterdispenser.fragment.MainFragment;
import com.lorvoria.waterdispenser.fragment.MainListFragment;
import com.lorvoria.waterdispenser.ui.SelectRegionAty;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {
    /**
     * Set by open() and replaced when a test launches again; tests read texts and views through
     * root.
     */
    MainActivity main;
    View root;

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    void open(String mobile) throws Exception {
        // Tests that need no account pass null.
        enter(mobile);
        main = launch();
        root = main.getWindow().getDecorView();
        // Both conditions must hold: Q5 on category 1's page and the city label reading 北京市.
        waitFor(() -> texts(root).contains("Q5") && ((TextView) main.findViewById(R.id.tvCity)).getText().toString().equals("北京市"));
    }

    MainFragment home() { return (MainFragment) main.getFragmentList().get(0); }

    /**
     * Searches the home fragment's child fragments for the MainListFragment of the category that
     * has a view; a page the pager has not created yet has none. It fails with an AssertionError
     * instead of returning null.
     */
    View page(int cateId) {
        for (Fragment f : home().getChildFragmentManager().getFragments())
            if (f instanceof MainListFragment && ((MainListFragment) f).getCate_id() == cateId && f.getView() != null) return f.getView();
        throw new AssertionError("no page " + cateId);
    }

    /** Taps the coupon on the goods card of the model, then the claim button of its window. */
    void claim(View page, String model) {
        // The card is the parent of the first view showing the model text, and its ivImg opens the
        // coupon window.
        View card = (View) find(page, model).get(0).getParent();
        card.findViewById(R.id.ivImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGetCoupons).performClick();
    }

    boolean claimed(int couponId) {
        // True when any capsules row has user_id 1 and the given coupon_id.
        return server.table("capsules").asList().stream().anyMatch(k -> k.getAsJsonObject().get("user_id").getAsInt() == 1
                && k.getAsJsonObject().get("coupon_id").getAsInt() == couponId);
    }

    @Test
    public void homeShowsServerDataAndClaimsCoupon() throws Exception {
        open("13800000000");
        // Texts from the server's categories, announcements and device readings, with the monthly
        // counter at 0/10 before any claim.
        assertTrue(texts(root).containsAll(java.util.List.of("净水器", "服务套餐", "新用户首单立减100元", "85°C", "186", "本月已领 0/10")));
        assertEquals(3, ((BGABanner) main.findViewById(R.id.banner_main_zoom)).getItemCount());

        claim(page(1), "Q5");
        waitFor(() -> "领取成功".equals(lastToast()));
        assertTrue(claimed(1));
        // One claim turns the label from 本月已领 0/10 into 本月可领 1/10.
        assertEquals("本月可领 1/10", ((TextView) main.findViewById(R.id.tvCanGet)).getText().toString());

        // Removing the first announcement and banner on the server and then pulling to refresh
        // drops the banner count from 3 to 2.
        server.table("announcements").remove(0);
        server.table("banners").remove(0);
        MessagesTest.pull(home().requireView().findViewById(R.id.refresh), false);
        waitFor(() -> ((BGABanner) main.findViewById(R.id.banner_main_zoom)).getItemCount() == 2);
        ((ViewGroup) main.findViewById(R.id.TextBannerView_shouye)).getChildAt(0).performClick();
        // The first marquee item opens a dialog whose title is the announcement text 新用户首单立减100元.
        assertEquals("新用户首单立减100元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogTitle)).getText().toString());
    }

    @Test
    public void couponOfOtherTypeNeedsFeedbackClaims() throws Exception {
        // User 1 is given one fk_num before launch; claiming coupon 3 of the other type uses it
        // up, and the value drops to 0.
        server.row("users", "user_id", 1).addProperty("fk_num", 1);
        open("13800000000");
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> !find(page(2), "H2").isEmpty());
        claim(page(2), "H2");
        waitFor(() -> "领取成功".equals(lastToast()));
        assertTrue(claimed(3));
        assertEquals(0, server.row("users", "user_id", 1).get("fk_num").getAsInt());

        claim(page(2), "L8");
        // A refused claim gives no success toast to wait for, so settle gives the request time
        // before the message is read.
        settle(500);
        // The L8 claim is refused because the bound device does not match the city or type.
        assertEquals("所绑定设备与当前城市或类型不一致", lastToast());
    }

    @Test
    public void chosenCityReloadsThePages() throws Exception {
        open(null);
        // Without an account, the 北京市 page lists F1.
        assertFalse(find(page(1), "F1").isEmpty());
        main.findViewById(R.id.tvCity).performClick();
        Activity region = next(main);
        assertTrue(region instanceof SelectRegionAty);
        tap(region.getWindow().getDecorView(), "上海市");
        assertTrue(region.isFinishing());
        ShadowActivity sr = shadowOf(region);
        // The picker's result is handed to main's onActivityResult through its shadow, using the
        // region's result code and intent.
        shadowOf(main).receiveResult(region.getIntent(), sr.getResultCode(), sr.getResultIntent());
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tvCity)).getText().toString());
        // After 上海市 is chosen, page 1 reloads: F1 is gone and Q5 is listed.
        waitFor(() -> find(page(1), "F1").isEmpty() && !find(page(1), "Q5").isEmpty());
    }

    @Test
    public void socketServiceFollowsLogin() throws Exception {
        open("13800000000");
        // The test waits for a sid in SpUtils before switching tabs.
        waitFor(() -> !SpUtils.getInstance().getString("sid", "").isEmpty());
        ((View) main.findViewById(R.id.rbMe)).performClick();
        ((View) main.findViewById(R.id.rbMain)).performClick();
        waitFor(() -> true);
        // After switching to the Me tab and back to home, the application holds a binding made
        // with the fragment's connection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(home().getConnect()));

        // The logout action is sent as an explicit broadcast, naming NotificationReceiver by
        // class.
        Intent out = new Intent(Constants.INSTANCE.getACTION_LOGOUT()).setComponent(new ComponentName(main, "com.lorvoria.waterdispenser.receiver.NotificationReceiver"));
        main.sendBroadcast(out);
        // Logout clears the fragment's intent and removes its connection from the bound ones.
        waitFor(() -> home().getIntent() == null);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(home().getConnect()));
    }

    @Test
    public void guideShowsOnce() throws Exception {
        open(null);
        // The guide has two steps, each dismissed by tapping its text; once both are done, isFirst
        // is saved as 1.
        waitFor(() -> texts(root).contains("点击券面领取补贴胶囊"));
        tap(root, "点击券面领取补贴胶囊");
        tap(root, "点击商品查看详情");
        assertFalse(texts(root).contains("点击商品查看详情"));
        assertEquals("1", SpUtils.getInstance().getString("isFirst", "0"));

        // A second launch, with isFirst still 1, must not show the guide again.
        main = launch();
        root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Q5"));
        // settle gives the guide time to appear before its absence is asserted.
        settle(500);
        assertFalse(texts(root).contains("点击券面领取补贴胶囊"));
    }
}
