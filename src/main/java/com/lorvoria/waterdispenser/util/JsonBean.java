/*
 * Gson-mapped province entry that holds its cities and each city's areas; the picker shows its
 * name as the wheel text.
 */
package com.lorvoria.waterdispenser.util;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    public String name;
    public List<CityBean> city;

    public static class CityBean {
        public String name;
        public List<String> area;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
