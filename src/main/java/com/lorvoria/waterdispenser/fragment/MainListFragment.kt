/*
 * Shows one category's shop list in a RecyclerView, loading it through MainListPresenter with this
 * fragment's category id and city, and rebuilding the adapter each time getMapListData receives a
 * MainDataBean. The adapter's callbacks lead back here. Coupon claims go to the presenter, and on
 * success they play a frame animation through the shared handler and raise the activity's count.
 * Shop taps open a detail screen chosen by type, and the first shop's views can start a two-step
 * newbie guide. City and category values live in SpUtils, where the coupon check compares them,
 * and onDestroy clears the handler so pending frames stop.
 */
package com.lorvoria.waterdispenser.fragment

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.lorvoria.waterdispenser.MainActivity
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.adapter.ShopListAdapter
import com.lorvoria.waterdispenser.bean.MainDataBean
import com.lorvoria.waterdispenser.presenter.MainListPresenter
import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity
import com.lorvoria.waterdispenser.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import kotlinx.android.synthetic.main.fragment_shouyeshangqing.*

class MainListFragment :
    BaseFragment<MainListFragment, MainListPresenter, MainActivity>() {

    // Read from arguments in initView, sent with every list request and compared with the stored
    // "cate_id" when a coupon is claimed.
    var cate_id = 0
    // Only the fragment with index 0 forwards data to mainData, saves "loginCity" and may show the
    // guide.
    var index = 0
    // Empty until initView fills it from arguments or a default city; setCity replaces it later.
    var locationCity = ""
    var onAppBarScrollListener: (() -> Unit)? = null
    // Set by requestData and invoked each time getMapListData handles a response.
    var refreshSuccess: (() -> Unit)? = null
    // Set by getInstance and called only when index is 0, with each loaded MainDataBean.
    var mainData: ((MainDataBean) -> Unit)? = null
    var shopListAdapter: ShopListAdapter? = null
    // Copied from each load; while it is above zero a claim passes even if city or category
    // differ, and each successful claim lowers it by one.
    var feedback_num = 0

    override fun getLayout(): Int {
        return R.layout.fragment_shouyeshangqing
    }

    override fun initPresenter(): MainListPresenter? {
        return MainListPresenter()
    }

    override fun initView() {
        super.initView()
        cate_id = arguments?.getInt("cate_id") ?: 0
        index = arguments?.getInt("index") ?: 0
        // The city is filled only while empty, so a value set earlier by setCity is kept.
        if (TextUtils.isEmpty(locationCity)) {
            locationCity = arguments?.getString("city") ?: "北京市"
            SpUtils.getInstance().save("locationCity", locationCity)
        }

        listShop.layoutManager = LinearLayoutManager(mActivity)
        closeDefaultAnimator(listShop)
    }

    fun closeDefaultAnimator(mRvCustomer: RecyclerView) {
        // With every duration at zero and change animations off, updated rows redraw in place
        // instead of animating.
        mRvCustomer.itemAnimator?.addDuration = 0
        mRvCustomer.itemAnimator?.changeDuration = 0
        mRvCustomer.itemAnimator?.moveDuration = 0
        mRvCustomer.itemAnimator?.removeDuration = 0
        (mRvCustomer.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    // Saturation 0 makes the image gray; true also fades it to 40% alpha, and false clears the
    // filter and restores full opacity.
    fun setImagType(imageView: ImageView, isGary: Boolean) {
        val matrix = ColorMatrix()
        matrix.setSaturation(0F)
        var grayColorFilter: ColorMatrixColorFilter? = null
        grayColorFilter = ColorMatrixColorFilter(matrix)
        imageView.colorFilter = if (isGary) grayColorFilter else null
        imageView.alpha = if (isGary) .4f else 1f
    }

    override fun initData() {
        super.initData()

        requestData()
    }

    // The callback defaults to a no-op and is stored after the request is sent; getMapListData
    // reads it when data arrives.
    fun requestData(refreshSuccess: () -> Unit = {}) {
        mPresenter?.getMainList(cate_id, false, locationCity)
        this.refreshSuccess = refreshSuccess
    }

    // Called with touch events from outside; on finger lift it closes the adapter's open dialog
    // and turns nested scrolling back on for the list.
    fun dispatchTouchEvent(ev: MotionEvent?) {
        when (ev?.action) {
            MotionEvent.ACTION_UP -> {
                shopListAdapter?.closeShopDialog()
                listShop.isNestedScrollingEnabled = true
            }
        }
    }

    // Backing list shared with the adapter; each load clears and refills it, and the coupon
    // animation marks claimed goods in it by position.
    val mdatas = arrayListOf<MainDataBean.ShopList>()

    // Every call builds a new adapter and attaches new listeners, so the old adapter's listeners
    // are dropped; activity!! requires the fragment to be attached.
    fun getMapListData(data: MainDataBean) {
        kotlin.run {
            mdatas.clear()
            mdatas.addAll(data.shop_list)
            shopListAdapter = ShopListAdapter(activity!!, mdatas, cate_id)
            shopListAdapter?.setNums(data.num1, data.num2)
            listShop.adapter = shopListAdapter

            if (index == 0) {
                mainData?.invoke(data)
                SpUtils.getInstance().save("loginCity", data.device_city ?: "")
                LogUtil.e("data.device_city-->${data.device_city}")
            }
            feedback_num = data.feedback_num
            refreshSuccess?.invoke()

            shopListAdapter?.setOnCouponsClickListener { goods_id, imageView, imgShop, position, pposition, coupons ->
                val currentCity = SpUtils.getInstance().getString("loginCity", "")
                val locationCity = SpUtils.getInstance().getString("locationCity", "")
                val cate_ids = SpUtils.getInstance().getInt("cate_id", 0)

                // With feedback_num at 0 or below, a category differing from the stored "cate_id",
                // or a device city differing from the located city, stops the claim with a toast.
                // With feedback_num at 2, a mismatched claim still goes through, and 1 is sent as
                // the flag.
                if (feedback_num <= 0) {
                    if (cate_id != cate_ids || currentCity != locationCity) {
                        ToastUtil.showToast("所绑定设备与当前城市或类型不一致")
                        return@setOnCouponsClickListener
                    }
                }
                // The third argument is 1 when city or category differ, otherwise 0; the trailing
                // lambda runs when the claim succeeds.
                mPresenter?.getCoupons(
                    goods_id,
                    cate_id,
                    if (currentCity != locationCity || cate_id != cate_ids) 1 else 0
                ) {
                    feedback_num--
                    val couponsImgs = coupons.couponsImgs
                    var frameIndex = 0
                    // Clearing the handler first stops any earlier coupon animation before this
                    // one starts.
                    handler.removeCallbacksAndMessages(null)
                    handler.post(object : Runnable {
                        override fun run() {
                            // One frame is shown every 10 ms. With 50 images, frames 0 to 48 are
                            // shown, and the shop image is un-grayed once frameIndex reaches 30.
                            // The next run then takes the else branch and marks the item as
                            // claimed.
                            if (frameIndex < couponsImgs.size - 1) {
                                imageView.setImageResource(couponsImgs[frameIndex])
                                frameIndex++
                                handler.postDelayed(this, 10L)
                                if (frameIndex == couponsImgs.size - 20) {
                                    setImagType(imgShop, false)
                                }
                            } else {
                                mdatas?.let {
                                    // goods_list is indexed with pposition - 1.
                                    mdatas[position].goods_list[pposition-1].is_get = 1
                                }
                            }
                        }
                    })
                    // num1 is raised on the adapter and passed to the activity so both show the
                    // same count.
                    shopListAdapter?.let {
                        it.num1 = it.num1 + 1
                        mActivity?.setNum(it.num1)
                    }
                }

            }


            // Type 1 opens the shop detail and any other type opens the combo detail; both get the
            // goods id, the city and the category.
            shopListAdapter?.setOnShopClickListener { goods_id, type ->
                val bundle = Bundle()
                bundle.apply {
                    putInt("goods_id", goods_id)
                    putString("city", locationCity)
                    putInt("cateId", cate_id)
                }
                if (type == 1) {
                    mActivity?.toActivity(ShopDetailActivity::class.java, bundle)
                } else {
                    mActivity?.toActivity(ComboDetailActivity::class.java, bundle)
                }
            }
            //新手指导
            shopListAdapter?.setOnFirstShopSelectListener { view1, view2 ->
                if (index == 0) {
                    // The guide is shown only for index 0, only when the first shop has goods, and
                    // only while "isFirst" is still "0".
                    if (mdatas != null && mdatas.size > 0 && mdatas[0].goods_list != null && mdatas[0].goods_list.size > 0) {
                        val isFirst = SpUtils.getInstance().getString("isFirst", "0")
                        if (isFirst == "0") {
                            showGuide(view1, view2)
                        }
                    }
                }

            }
        }
    }

    // The first page highlights view, with a layout shown below it. When it is removed, onRemoved
    // builds and shows a second page for view1, and only closing that second page saves "isFirst".
    fun showGuide(view: View, view1: View) {
        val options2 = HighlightOptions.Builder()
            .setRelativeGuide(
                RelativeGuide(
                    R.layout.view_guide_simple, Gravity.BOTTOM, 0
                )
            )
            .build()

        val page2: GuidePage = GuidePage.newInstance()
            .addHighLightWithOptions(
                view,
                HighLight.Shape.ROUND_RECTANGLE, 7, 0,
                options2
            )

        // alwaysShow(true) makes the library show the guide on every call, so the "isFirst" value
        // in SpUtils is the only thing that stops it repeating.
        NewbieGuide.with(mActivity)
            .setLabel("relative")
            .alwaysShow(true)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {

                }

                override fun onRemoved(controller: Controller?) {
                    //第二张引导图
                    val options3 = HighlightOptions.Builder()
                        .setRelativeGuide(
                            RelativeGuide(
                                R.layout.view_guide_simple1, Gravity.BOTTOM, 0
                            )
                        )
                        .build()

                    val page3: GuidePage = GuidePage.newInstance()
                        .addHighLightWithOptions(
                            view1,
                            HighLight.Shape.ROUND_RECTANGLE, 7, 0,
                            options3
                        )

                    NewbieGuide.with(mActivity as Activity)
                        .setLabel("relative")
                        .alwaysShow(true)
                        .setOnGuideChangedListener(object : OnGuideChangedListener {
                            override fun onShowed(controller: Controller?) {

                            }

                            override fun onRemoved(controller: Controller?) {
                                // Closing the second page is what marks the guide as seen, so
                                // closing the app during the first page brings both pages back
                                // next time.
                                SpUtils.getInstance().save("isFirst", "1")
                            }
                        })
                        .addGuidePage(page3)
                        .show()
                }
            })
            .addGuidePage(page2)
            .show()
    }

    // Unlike initView, this always replaces and saves the city and then requests again;
    // refreshSuccess keeps the last callback stored.
    fun setCity(city: String) {
        locationCity = city
        SpUtils.getInstance().save("locationCity", locationCity)
        mPresenter?.getMainList(cate_id, false, city)

    }

    override fun onDestroy() {
        // Dropping pending runnables keeps the coupon animation from touching views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setAppBarScrollListener(onAppBarScrollListener: () -> Unit) {
        this.onAppBarScrollListener = onAppBarScrollListener
    }

    // Shared by every coupon animation; clearing it in one place stops all pending frames.
    var handler = Handler()

    companion object {
        fun getInstance(
            bundle: Bundle,
            mainData: (MainDataBean) -> Unit
        ): MainListFragment {
            // The bundle supplies "cate_id", "index" and optionally "city"; mainData is set on the
            // instance directly rather than through the bundle.
            val mainListFragment = MainListFragment()
            mainListFragment.arguments = bundle
            mainListFragment.mainData = mainData
            return mainListFragment
        }
    }
}
