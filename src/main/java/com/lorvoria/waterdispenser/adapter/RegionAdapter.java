/*
 * Shows a region picker whose first row is a header with a grid of hot cities and the stored
 * location, followed by one row per RegionBean, where a letter label appears only when the pinyin
 * changes from the previous row. All positions are shifted by one: getItemViewType maps position 0
 * to the header, getItemCount adds one for it, and onBindViewHolder reads mData at position - 1.
 * Every click, whether on a city row, a hot city or the location text, goes to the single
 * OnItemOnClickListener as a num and name pair, with "0" as num for the header entries.
 */
package com.lorvoria.waterdispenser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvoria.waterdispenser.R;
import com.lorvoria.waterdispenser.bean.RegionBean;
import com.jallerex.yunlibrary.base.BaseRecyclerAdapter;
import com.jallerex.yunlibrary.base.RecyclerViewHolder;
import com.jallerex.yunlibrary.tools.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Region rows in display order; the entry at index i is shown at adapter position i + 1.
     */
    List<RegionBean> mData = new ArrayList<>();
    private final int ITEM_HOT_CITY = 0;
    private final int ITEM_CITY_LIST = 1;

    public RegionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given elements into mData instead of keeping the caller's list, so later edits to
     * that list are not shown until this is called again; it then redraws every row.
     */
    public void setRegionData(List<RegionBean> data) {
        synchronized (RegionAdapter.class) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout's child views are looked up once here, so binding only fills them in.
        if (viewType == ITEM_CITY_LIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_data, parent, false);
            CityListViewHolder holder = new CityListViewHolder(view);
            holder.tvPinyin = view.findViewById(R.id.tv_pinyin);
            holder.tvName = view.findViewById(R.id.tv_name);
            holder.tvNum = view.findViewById(R.id.tv_num);
            holder.rlItem = view.findViewById(R.id.rlItem);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_city, parent, false);
            HotCityHolder holder = new HotCityHolder(view);
            holder.listHotCity = view.findViewById(R.id.listHotCity);
            holder.tvLocation = view.findViewById(R.id.tvLocation);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_CITY_LIST) {
            CityListViewHolder cityHolder = (CityListViewHolder) holder;
            // Skips the header row, so position 3 reads mData.get(2).
            final int index = position - 1;
            String pinyin = mData.get(index).pinyin;

            cityHolder.tvPinyin.setText(pinyin);
            //如果当前下标为0，首字母要显示，否则判断前一个item和当前item的首字母是否相同，相同则隐藏，否则显示
            if (index == 0) {
                cityHolder.tvPinyin.setVisibility(View.VISIBLE);
            } else {
                // Example: pinyin A, A, B shows the label on rows 0 and 2 and hides it on row 1,
                // so mData must be sorted by pinyin to get one label per letter.
                String prevPinyin = mData.get(index - 1).pinyin;
                if (prevPinyin.equals(pinyin)) {
                    cityHolder.tvPinyin.setVisibility(View.GONE);
                } else {
                    cityHolder.tvPinyin.setVisibility(View.VISIBLE);
                }
            }

            cityHolder.tvName.setText(mData.get(index).name);
            // The lambda captures index, so a click reports the num and name of the row as it was
            // bound; rebinding a recycled holder replaces this listener.
            cityHolder.rlItem.setOnClickListener(view -> {
                if (mOnItemOnClickListener != null) {
                    mOnItemOnClickListener.onItemOnClick(mData.get(index).num, mData.get(index).name);
                }
            });
        } else {
            HotCityHolder hotCityHolder = (HotCityHolder) holder;
            // The nested grid gets a new layout manager and adapter each time the header is bound.
            hotCityHolder.listHotCity.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Hot cities come from this fixed list, not from mData, so they report num "0" instead
            // of a region number.
            final List<String> stringList = Arrays.asList("杭州市", "厦门市", "阿克苏地区", "乌鲁木齐市", "北京市", "深圳市", "上海市");
            HotCityAdapter hotCityAdapter = new HotCityAdapter(mContext, stringList, R.layout.item_city_hot_list);
            hotCityHolder.listHotCity.setAdapter(hotCityAdapter);

            hotCityAdapter.setOnItemClickListener((view, viewHolder, position1) -> {
                if (mOnItemOnClickListener != null) {
                    mOnItemOnClickListener.onItemOnClick("0", stringList.get(position1));
                }
            });
            // The saved city is read from SpUtils on every bind, so a city saved later appears the
            // next time the header is bound.
            String city = SpUtils.getInstance().getString("city", "");
            // With no saved city, a failure message is shown and no location click listener is
            // attached.
            if (TextUtils.isEmpty(city)) {
                hotCityHolder.tvLocation.setText("获取位置失败");
            } else {
                hotCityHolder.tvLocation.setText(city);
                hotCityHolder.tvLocation.setOnClickListener(view -> {
                    if (mOnItemOnClickListener != null) {
                        mOnItemOnClickListener.onItemOnClick("0", city);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty mData still shows the hot city row.
        return mData.size() + 1;
    }


    /**
     * Shared by all rows; while it is null, every click is ignored.
     */
    OnItemOnClickListener mOnItemOnClickListener;

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mOnItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(String num, String name);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_HOT_CITY;
        } else {
            return ITEM_CITY_LIST;
        }
    }

    /**
     * Holds one city row's views, found once in onCreateViewHolder and reused on every rebind.
     */
    class CityListViewHolder extends RecyclerView.ViewHolder {
        TextView tvPinyin;
        TextView tvName;
        TextView tvNum;
        RelativeLayout rlItem;

        public CityListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 热门城市列表
     */
    public class HotCityAdapter extends BaseRecyclerAdapter<String> {

        public HotCityAdapter(Context context, List<? extends String> mStringList, int layoutId) {
            super(context, mStringList, layoutId);
        }

        /**
         * Only sets the city text; clicks in the grid are routed through the listener attached in
         * onBindViewHolder.
         */
        @Override
        public void convert(RecyclerViewHolder holder, String item, int position) {
            holder.setText(R.id.tvHotCity, item);
        }

    }

    /**
     * Holds the header's nested hot city grid and its location text.
     */
    class HotCityHolder extends RecyclerView.ViewHolder {
        RecyclerView listHotCity;
        TextView tvLocation;

        public HotCityHolder(View itemView) {
            super(itemView);
        }
    }
}
