/*
 * Loads a province, city and area list once from an assets JSON file and flattens it into three
 * parallel nested lists. It then shows a three-level wheel picker over those lists. The singleton
 * keeps the lists, so later calls reuse them. When the user confirms, the three selected indices
 * are mapped back to strings through the same lists and passed to the caller's listener. After the
 * picker is built, its private wheelOptions field is read by reflection so the text of all three
 * wheels can be enlarged before it is shown.
 */
package com.lorvoria.waterdispenser.util;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.contrarywind.view.WheelView;
import com.google.gson.reflect.TypeToken;
import com.lorvoria.waterdispenser.R;
import com.jallerex.yunlibrary.tools.JsonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressUtil {
    private static SelectAddressUtil util;
    /**
     * Province names; index i here lines up with index i in the two lists below.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the city names of province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(j) holds the area names of city j in province i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Written only when the reflective lookup succeeds, so after a failed lookup it keeps the
     * value from an earlier call.
     */
    private WheelOptions mWheelOptions;


    private SelectAddressUtil() {
    }

    public static SelectAddressUtil getInstance() {
        if (util == null) {
            synchronized (SelectAddressUtil.class) {
                if (util == null) {
                    util = new SelectAddressUtil();
                }
            }
        }
        return util;
    }

    private void initGsonData(Context context) {//解析数据
        // Returns early once the provinces are filled, so the asset is parsed at most once while
        // the singleton lives, unless the first parse yielded no provinces.
        if (options1Items.size() > 0) return;
        String JsonData = new GetJsonDataUtil().getJson(context, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = (ArrayList<JsonBean>) JsonUtil.parseJsonToList(JsonData, new TypeToken<List<JsonBean>>() {
        }.getType()); //Gson 把json解析成对象并且用jsonBean 接收数据
        for (int i = 0; i < jsonBean.size(); i++) {
            options1Items.add(jsonBean.get(i).name);
            ArrayList<String> cityItems = new ArrayList<>();
            ArrayList<ArrayList<String>> areaItem = new ArrayList<>();
            for (int j = 0; j < jsonBean.get(i).city.size(); j++) {
                cityItems.add(jsonBean.get(i).city.get(j).name);
                ArrayList<String> areaItems = new ArrayList<>();
                // A city with a null or empty area list gets one empty string, so the third wheel
                // always has an entry at index 0. For example, area null gives [""].
                if (jsonBean.get(i).city.get(j).area == null || jsonBean.get(i).city.get(j).area.size() == 0) {// 防止得到的List为NULL ，并且在创建对象时属性的size()长度为null 而异常
                    areaItems.add("");
                } else {
                    for (int k = 0; k < jsonBean.get(i).city.get(j).area.size(); k++) {
                        areaItems.add(jsonBean.get(i).city.get(j).area.get(k));
                    }
                }
                areaItem.add(areaItems);
            }
            options2Items.add(cityItems);
            Log.e("---", "options2Items:" + options2Items.size());
            options3Items.add(areaItem);
        }
    }

    //开启条目选择器
    public void showPickerView(Context context, OnSelectLitenter mOnSelectLitenter) {
        initGsonData(context);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {//条目被选中时的事件回调监听
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.get(options1);
                // The picker was given these same lists, so option2 indexes the cities of the
                // chosen province and options3 indexes that city's areas.
                String opt2tx = options2Items.get(options1).get(option2);
                String opt3tx = options3Items.get(options1).get(option2).get(options3);
                if (mOnSelectLitenter != null) {
                    mOnSelectLitenter.getSelectAreaData(opt1tx, opt2tx, opt3tx);
                }
            }
        }).build();
        //通过反射获取wheelOptions 字段对象
        try {
            // Relies on the library's private field name; if the lookup throws, the exception is
            // printed and the text-size step below uses whatever mWheelOptions already held.
            Field wheelOptionsField = pvOptions.getClass().getDeclaredField("wheelOptions");
            wheelOptionsField.setAccessible(true);
            mWheelOptions = (WheelOptions) wheelOptionsField.get(pvOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Data is bound before the wheels are looked up and resized, and before show.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        //获取界面中的所有的 wheelview 的id 并且设置字体大小
        if (mWheelOptions != null) {
            View view = mWheelOptions.getView();
            if (view != null) {
                // The ids come from the library's picker layout; each view is null-checked, so a
                // missing wheel is simply skipped.
                WheelView options1_wheelView = view.findViewById(R.id.options1);
                WheelView option2_wheelView = view.findViewById(R.id.options2);
                WheelView options3_wheelview = view.findViewById(R.id.options3);
                if (options1_wheelView != null) {
                    options1_wheelView.setTextSize(20);
                }
                if (option2_wheelView != null) {
                    option2_wheelView.setTextSize(20);
                }
                if (options3_wheelview != null) {
                    options3_wheelview.setTextSize(20);
                }
            }
        }
        //直接显示布局
        pvOptions.show();//弹出条目选择器
    }

    public interface OnSelectLitenter {
        void getSelectAreaData(String province, String city, String area);//获得指定选择的地区的结果
    }
}
