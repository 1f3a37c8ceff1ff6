/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (not served here): gets the date chosen
 * on the time picker and the confirm button.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
