/*
 * Displays a combo's detail text and a list of images built from a comma-separated string. Both
 * values can be given before the view exists: they are stored in fields, and initView applies
 * them. The setters also write to the views directly, so they need the view to be created already.
 * The constructor lets a caller supply a different layout.
 */
package com.lorvoria.waterdispenser.fragment

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.ShopImgAdapter
import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.tools.LogUtil
import kotlinx.android.synthetic.main.fragment_combo_detail.*

class ComboDetailFragment(private val layout: Int = R.layout.fragment_combo_detail) :
    BaseFragment<ComboDetailFragment, BasePresenter<ComboDetailFragment>, ComboDetailActivity>() {

    var details = ""
    var detailsPhotos = ""

    override fun getLayout(): Int {
        return layout
    }

    override fun initPresenter(): BasePresenter<ComboDetailFragment> {
        return BasePresenter()
    }

    // Applies any detail text or images that were stored before the view was created.
    override fun initView() {
        super.initView()
        listCombo.layoutManager = LinearLayoutManager(mActivity)
        if (!TextUtils.isEmpty(details)) {
            tvDetail.text = details
        }
        if (!TextUtils.isEmpty(detailsPhotos)) {
            // A value such as "a.jpg,b.jpg" splits into two items, one row each.
            val imgs = detailsPhotos.split(",")
            listCombo.adapter = ShopImgAdapter(mActivity!!, imgs)
        }
    }

    // Touches tvDetail directly, so this only works after the view is created.
    fun setDetail(details: String) {
        this.details = details
        tvDetail.text = details
    }

    // Replaces the adapter each time, so a new image string fully replaces the old list. Each URL
    // is logged first.
    fun setDetailImg(detailsPhotos: String) {
        this.detailsPhotos = detailsPhotos
        val imgs = this.detailsPhotos.split(",")
        imgs.forEach {
            LogUtil.e(it)
        }
        listCombo.adapter = ShopImgAdapter(mActivity!!, imgs)
    }

}
