/*
 * Helpers of the shop and order job tests: the seed manager's login with its device, a detail
 * screen opened as the home list's goods tap opens it, the dialog on top laid out, clicks on texts.
 */
package com.lorvoria.waterdispenser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jallerex.yunlibrary.tools.SpUtils;


import java.time.Duration;

public abstract class ShopBase extends AppTest {
    /** The password login of 13800000000 plus the current device (sid 1) the home screen stores. */
    static void login() {
        login("13800000000");
        SpUtils.getInstance().save("sid", "1");
    }

    /** Lets the main looper's clock run (delayed posts, animations). */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    static View laid(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
        return v;
    }

    /** The window of the dialog shown last, laid out so its lists have rows. */
    static View shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return laid(dialog(), 2000);
    }

    /** The bundle MainListFragment's goods tap builds (type 1 detail, else combo); the page loaded. */
    static <T extends Activity> T open(Class<T> c, int goodsId, int cateId) {
        T a = start(c, new Intent().putExtra("goods_id", goodsId).putExtra("city", "北京市").putExtra("cateId", cateId));
        waitFor(() -> text(a, R.id.tvStoreName).length() > 0);
        return a;
    }
}
