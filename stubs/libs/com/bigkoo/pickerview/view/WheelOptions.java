/*
 * Stand-in for Android-PickerView's WheelOptions (not served here): the row of three wheels (ids
 * options1..3). Linked lists make the second and third wheels follow the choice on the first two;
 * unlinked lists fill each wheel on its own. A wheel with no list is hidden.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;
import com.lorvoria.waterdispenser.R;

import java.util.List;

public class WheelOptions<T> {
    private final LinearLayout view;
    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    WheelOptions(Context context) {
        view = new LinearLayout(context);
        int[] ids = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context, null);
            wheels[i].setId(ids[i]);
            view.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public View getView() {
        return view;
    }

    void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items2 = items2;
        this.items3 = items3;
        show(0, items1);
        wheels[1].setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        follow(true);
        wheels[0].setOnValueChangedListener((p, o, n) -> follow(true));
        wheels[1].setOnValueChangedListener((p, o, n) -> follow(false));
    }

    void setNPicker(List<T> items1, List<T> items2, List<T> items3) {
        show(0, items1);
        show(1, items2);
        show(2, items3);
    }

    private void show(int i, List<T> items) {
        wheels[i].setItems(items);
        wheels[i].setVisibility(items == null ? View.GONE : View.VISIBLE);
    }

    /** Refills the second wheel (when the first moved) and the third from the current choices. */
    private void follow(boolean second) {
        int a = wheels[0].getValue();
        if (second && items2 != null) wheels[1].setItems(a < items2.size() ? items2.get(a) : null);
        if (items3 == null) return;
        int b = wheels[1].getValue();
        List<List<T>> cities = a < items3.size() ? items3.get(a) : null;
        wheels[2].setItems(cities != null && b < cities.size() ? cities.get(b) : null);
    }

    int[] getCurrentItems() {
        return new int[]{wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue()};
    }
}
