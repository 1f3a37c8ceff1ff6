/*
 * An EditText that, while a finger drags across it, asks its parent not to intercept touch events,
 * so an enclosing scrollable container cannot take the drag away; all three constructors pass
 * straight through.
 */
package com.lorvoria.waterdispenser.Gonggongcanshu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText {
    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);//请求parent不拦截我的触屏事件
        }
        // Every event, moves included, still reaches EditText, so cursor placement and selection
        // keep working.
        return super.onTouchEvent(ev);
    }
}
