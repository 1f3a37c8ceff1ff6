/*
 * Backs the shop detail screen with two server calls: one loads an item's detail for a goods id
 * and category, and the other claims a coupon for them. Each call shows the view's loading state
 * and hands the request and a callback to requestData. The view or app state changes only when the
 * reply's status equals Constants.SUCCESS; any other status is ignored here.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.ui.shop.ShopDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

class ShopDetailPresenter : BasePresenter<ShopDetailActivity>() {

    fun getShopDetail(googsId: Int, cate_id: Int) {

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().getShopDetail(googsId, cate_id),
            object : Callback<ShapDetailBean>() {
                override fun onSuceess(data: ShapDetailBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getShopDetail(data.data)
                    }
                }
            })
    }


    fun getCoupons(goodsId: Int, cate_id: Int, getSuccess: () -> Unit) {

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().getCoupons(goodsId, cate_id, 0),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        getSuccess.invoke()
                        // The caller's lambda runs first. Then Constants.ACTION_LOGIN goes out on
                        // the default EventBus, so subscribers for that value react to the claimed
                        // coupon.
                        EventBus.getDefault().post(Constants.ACTION_LOGIN)
                    }
                }
            })
    }

    fun getCouponsDetail(couponsId: Int) {
        mView?.showLoading()

        ApiModel.getInstance().getCouponsDetail(couponsId)
    }
}
