/*
 * Shows shipment tracking for one order. initData sets up the RecyclerView around the shared
 * mdatas list, loads the shopImg extra into ivImg, and asks WuliuPresenter for the tracking data
 * of the orderId extra. The presenter then calls getWuliuInfo, which adds the entries to mdatas,
 * notifies the adapter and fills in the carrier and number fields.
 */
package com.lorvoria.waterdispenser.ui

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.WuliuBean
import com.lorvoria.waterdispenser.presenter.WuliuPresenter
import com.lorvoria.waterdispenser.util.loadImage
import com.dravefen.linglingfa.BlankFragment1_Jiemian.Wuliu_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.view.XImageView

/**
 * 物流详情页
 */
class WuliuxiangiqngActivity : BaseActivity<WuliuxiangiqngActivity, WuliuPresenter>() {
    override fun getLayout(): Int {
        return R.layout.activity_wuliuxiangiqng
    }

    override fun initPresenter(): WuliuPresenter {
        return WuliuPresenter()
    }

    /**
     * adapter数据源
     */
    var mdatas = arrayListOf<WuliuBean.Data.Datas>()
    override fun initView() {
        super.initView()
        getheadLayout().setTitle("物流详情")
    }

    override fun initData() {
        super.initData()
        // The adapter has to be attached before the request is made, so that it already exists
        // when getWuliuInfo runs.
        wuliuchushihua()
        // A missing extra gives 0, which is still sent to the presenter.
        val orderId = intent.getIntExtra("orderId", 0)
        val shopImg = intent.getStringExtra("shopImg") ?: ""
        findViewById<XImageView>(R.id.ivImg).loadImage(shopImg)
        mPresenter?.getWuliuInfo(orderId)
    }

    /**
     * 初始化物流recyclerview
     */
    private fun wuliuchushihua() {
        findViewById<RecyclerView>(R.id.Wuliu_RecyclerView).layoutManager =
            LinearLayoutManager(this)
        val adapter = Wuliu_Adapter(this, mdatas)
        findViewById<RecyclerView>(R.id.Wuliu_RecyclerView).adapter = adapter
    }

    /**
     * 显示物流信息
     */
    fun getWuliuInfo(data: WuliuBean.Data) {
        // Entries are appended rather than replaced, so a second call would list them twice.
        mdatas.addAll(data.data)
        findViewById<RecyclerView>(R.id.Wuliu_RecyclerView).adapter?.notifyDataSetChanged()

        findViewById<TextView>(R.id.tvWuliu).text = data.kuaidi_gs
        findViewById<TextView>(R.id.tvNum).text = data.nu

    }
}
