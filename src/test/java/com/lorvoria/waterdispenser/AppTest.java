/*
 * Base of the job tests: runs the app under Robolectric (SDK 35, the manifest's App class) against
 * the backend stand-in stubs/server, started once per sandbox and pointed at by the app's settings
 * (ApiDefine.BaseUrl, the socket.url property). Requests run on RxJava's io threads and answer on
 * the main looper, so waitFor idles the looper until what the user would see is there.
 */
package com.lorvoria.waterdispenser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerex.yunlibrary.base.ApiDefine;
import com.lorvoria.stub.StubServer;
import com.google.gson.JsonObject;
import com.jallerex.yunlibrary.tools.SpUtils;
import com.jallerex.yunlibrary.utils.Constants;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static StubServer server;

    static {
        server = StubServer.start();
        ApiDefine.setBaseUrl(server.baseUrl());
        System.setProperty("socket.url", server.socketUrl());
    }

    /** Each test starts from the seed, with no subscriber of an earlier test's screens left on the event bus. */
    @Before
    public void resetServer() throws Exception {
        server.reset();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, built and shown like the system would. */
    public static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started");
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> c = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) { throw new AssertionError(e); }
    }

    /** Saves what the password login saves (LoginPassActivity.loginSuccess) for a seed user. */
    public static void login(String mobile) {
        JsonObject u = server.row("users", "mobile", mobile);
        SpUtils sp = SpUtils.getInstance();
        sp.save(Constants.USER_ID, u.get("user_id").getAsString());
        sp.save(Constants.Token, u.get("token").getAsString());
        sp.save(Constants.NICKNAME, u.get("nickname").getAsString());
        sp.save(Constants.MOBILE, mobile);
        sp.save(Constants.ISLOGIN, "1");
    }

    /** The main screen on its me tab, logged in as the seed manager 13800000000. */
    public static MainActivity meTab() {
        login("13800000000");
        MainActivity m = start(MainActivity.class, new Intent());
        m.findViewById(R.id.rbMe).performClick();
        waitFor(() -> true);
        return m;
    }

    /** Taps cell i of one of the me tab's grids and builds the screen it opens. */
    public static Activity meCell(Activity me, int grid, int i) {
        RecyclerView rv = me.findViewById(grid);
        waitFor(() -> rv.getAdapter().getItemCount() > i);
        row(rv, i).findViewById(R.id.dianjia_Linearlayout).performClick();
        return next(me);
    }

    /** Item i of a list, laid out (the list is measured tall enough to hold every item). */
    public static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1 << 20, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** Lays the list out to its end and drags a finger up over its refresh layout: it loads more. */
    public static void pullUp(RecyclerView rv) {
        row(rv, rv.getAdapter().getItemCount() - 1);
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 300 - 25 * i, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /** The view of the page a pager shows (its one resumed fragment). */
    public static View page(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isResumed() && f.getView() != null) return f.getView();
        throw new AssertionError("no page shown");
    }

    /** The launcher entry of the manifest, started, followed to the MainActivity it opens. */
    public static MainActivity launch() throws Exception {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity first = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        org.junit.Assert.assertTrue(first.isFinishing());
        return (MainActivity) next(first);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Confirms the dialog shown last. */
    static void sure() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
    }

    /** Hands the result that `to` finished with back to `from`, as the system does. */
    public static void back(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Clicks the first shown view under root whose text is the given one. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
