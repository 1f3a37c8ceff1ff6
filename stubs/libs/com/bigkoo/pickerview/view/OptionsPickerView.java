/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served here): the options picker over
 * its wheelOptions; confirm reports the three chosen indices.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelOptions<T> wheelOptions;
    private final OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        wheelOptions = new WheelOptions<>(context);
        setContent(wheelOptions.getView());
    }

    /** Linked lists: items2.get(i) belongs to items1's entry i, items3.get(i).get(j) to that city j. */
    public void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        wheelOptions.setPicker(items1, items2, items3);
    }

    /** Independent lists, one per wheel; null hides a wheel. */
    public void setNPicker(List<T> items1, List<T> items2, List<T> items3) {
        wheelOptions.setNPicker(items1, items2, items3);
    }

    @Override
    protected void onSubmit(View v) {
        int[] o = wheelOptions.getCurrentItems();
        if (listener != null) listener.onOptionsSelect(o[0], o[1], o[2], v);
    }
}
