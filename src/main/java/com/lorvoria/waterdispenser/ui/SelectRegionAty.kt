/*
 * City picker opened from the home page for result 100. It lists the cities of assets/region.json
 * sorted by their pinyin letter, under RegionAdapter's header of hot cities and the located city.
 * A tap returns the city under "name" with result code 1 and closes the screen.
 */
package com.lorvoria.waterdispenser.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.RegionAdapter
import com.lorvoria.waterdispenser.bean.RegionBean
import com.lorvoria.waterdispenser.util.GetJsonDataUtil
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

class SelectRegionAty : BaseActivity<SelectRegionAty, BasePresenter<SelectRegionAty>>() {

    override fun initPresenter(): BasePresenter<SelectRegionAty> {
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_select_region
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("选择城市")
        val adapter = RegionAdapter(this)
        findViewById<RecyclerView>(R.id.listRegion).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listRegion).adapter = adapter
        val json = GetJsonDataUtil().getJson(this, "region.json")
        val regions: List<RegionBean>? = Gson().fromJson(json, object : TypeToken<List<RegionBean>>() {}.type)
        adapter.setRegionData(regions.orEmpty().sortedBy { it.pinyin })
        adapter.setOnItemOnClickListener { _, name ->
            setResult(1, Intent().putExtra("name", name))
            finish()
        }
    }
}
