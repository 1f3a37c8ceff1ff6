/*
 * Displays one selling-point text from the "maidian" intent extra under a fixed title, using a
 * plain BasePresenter.
 */
package com.lorvoria.waterdispenser.ui.shop

import com.lorvoria.waterdispenser.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter

import kotlinx.android.synthetic.main.activity_maidian_detail.*

/**
 * 卖点详情
 */
class MaidianDetailActivity : BaseActivity<MaidianDetailActivity, BasePresenter<MaidianDetailActivity>>() {
    override fun initPresenter(): BasePresenter<MaidianDetailActivity> {
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_maidian_detail
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("卖点详情")
        // A missing extra shows an empty text instead of null.
        val maidian = intent.getStringExtra("maidian") ?: ""
        tvMaidian.text = maidian
    }
}
