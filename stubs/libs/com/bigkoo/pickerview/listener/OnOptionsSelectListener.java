/*
 * Stand-in for Android-PickerView's OnOptionsSelectListener (not served here): gets the index
 * chosen on each of the three wheels and the confirm button.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
