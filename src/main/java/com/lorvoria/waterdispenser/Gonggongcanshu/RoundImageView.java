/*
 * An ImageView whose picture is clipped to a rectangle with rounded corners (8dp), used for the
 * home banner images.
 */
package com.lorvoria.waterdispenser.Gonggongcanshu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is 8dp in pixels, for example 16 px at density 2.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The clip path is rebuilt on every draw from the current size, so it follows the view
        // through any resize.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip, so it limits only this view's picture and not
        // whatever is drawn on the canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
