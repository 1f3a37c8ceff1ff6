/*
 * Stand-in for NewbieGuide's RelativeGuide (not served here): a guide layout placed beside the
 * highlight, on the side the gravity names (Gravity.LEFT, TOP, RIGHT or BOTTOM), padding away.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

public class RelativeGuide {
    public final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Moves the inflated guide view beside the highlight rectangle. */
    public void place(View guide, RectF r) {
        float x = r.left, y = r.bottom + padding;
        if (gravity == Gravity.TOP) y = r.top - padding - guide.getHeight();
        else if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
            x = gravity == Gravity.LEFT ? r.left - padding - guide.getWidth() : r.right + padding;
            y = r.top;
        }
        guide.setTranslationX(x);
        guide.setTranslationY(y);
    }
}
