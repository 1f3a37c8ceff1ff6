/*
 * Stand-in for NewbieGuide's builder and Controller (not served here). show() lays a dimmed layer
 * over the activity with each highlighted view cut out (rounded corners) and the page's guide layout
 * beside it; a tap goes to the next page, and after the last the layer is removed. Without
 * alwaysShow(true) a label is shown only once (kept in SharedPreferences "NewbieGuide").
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains the guide settings, then show() adds a full-window Layer to the decor view and inflates
 * the current page's guide layouts into it. Each tap on the layer advances index and re-inflates;
 * past the last page, remove() detaches the layer and tells the listener. The label is marked as
 * shown as soon as show() runs, before any page is seen, and an empty page list shows nothing.
 */
public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label = "";
    private boolean alwaysShow;
    private OnGuideChangedListener listener;
    private FrameLayout layer;
    private int index;

    public Controller(Activity activity) {
        this.activity = activity;
    }

    public Controller setLabel(String label) {
        this.label = label;
        return this;
    }

    public Controller alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Controller setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Controller show() {
        SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        if (pages.isEmpty() || (!alwaysShow && sp.getBoolean(label, false))) return this;
        sp.edit().putBoolean(label, true).apply();
        layer = new Layer();
        layer.setOnClickListener(v -> {
            if (++index < pages.size()) showPage();
            else remove();
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, -1, -1);
        showPage();
        if (listener != null) listener.onShowed(this);
        return this;
    }

    public void remove() {
        if (layer == null) return;
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (listener != null) listener.onRemoved(this);
    }

    private void showPage() {
        layer.removeAllViews();
        for (GuidePage.Item h : pages.get(index).highLights)
            if (h.options != null && h.options.relativeGuide != null)
                layer.addView(LayoutInflater.from(activity).inflate(h.options.relativeGuide.layout, layer, false));
        layer.requestLayout();
        layer.invalidate();
    }

    /** The dimmed layer: draws the page's holes and places each guide view beside its hole. */
    private class Layer extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer() {
            super(activity);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private RectF rectOf(GuidePage.Item h) {
            int[] a = new int[2], b = new int[2];
            h.view.getLocationInWindow(a);
            getLocationInWindow(b);
            int x = a[0] - b[0], y = a[1] - b[1], pad = h.padding;
            return new RectF(x - pad, y - pad, x + h.view.getWidth() + pad, y + h.view.getHeight() + pad);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            int child = 0;
            for (GuidePage.Item h : pages.get(index).highLights)
                if (h.options != null && h.options.relativeGuide != null)
                    h.options.relativeGuide.place(getChildAt(child++), rectOf(h));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int save = canvas.saveLayer(null, null);
            canvas.drawColor(0xb3000000);
            for (GuidePage.Item h : pages.get(index).highLights)
                canvas.drawRoundRect(rectOf(h), h.round, h.round, clear);
            canvas.restoreToCount(save);
        }
    }
}
