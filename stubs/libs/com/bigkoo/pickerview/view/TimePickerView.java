/*
 * Stand-in for Android-PickerView's TimePickerView (not served here): wheels for year, month, day,
 * hour, minute and second (those the type shows), starting at now; confirm reports the chosen date.
 * Hidden fields keep today's values, and the day wheel follows the month's length.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Builds six wheels set to the current time; the month wheel holds 1 to 12 and is read back as
 * Calendar's zero-based month, and a year or month change resets the day maximum, e.g. 29 for
 * February 2024.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final WheelView[] wheels = new WheelView[6];
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout row = new LinearLayout(context);
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            wheels[i] = new WheelView(context, null);
            wheels[i].setRange(RANGES[i][0], RANGES[i][1], LABELS[i]);
            wheels[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> fitDays());
        wheels[1].setOnValueChangedListener((p, o, n) -> fitDays());
        fitDays();
        setContent(row);
    }

    private Calendar chosen() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        return c;
    }

    private void fitDays() {
        wheels[2].setMaxValue(chosen().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = chosen();
        c.set(Calendar.DAY_OF_MONTH, wheels[2].getValue());
        if (listener != null) listener.onTimeSelect(c.getTime(), v);
    }
}
