/*
 * Loads one coupon order's detail and deletes it for CouponOrderDetailActivity. Each call goes
 * through requestData and reports back only on a Constants.SUCCESS status.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.CouponOrderDetailBean
import com.lorvoria.waterdispenser.ui.order.CouponOrderDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CouponOrderDetailPresenter : BasePresenter<CouponOrderDetailActivity>(){
    fun getCouponOrderDetail(orderId: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getCouponOrderDetail(orderId), object : Callback<CouponOrderDetailBean>() {
            override fun onSuceess(data: CouponOrderDetailBean) {
                // A non-success status produces no call on the view at all.
                if (data.status == Constants.SUCCESS) {
                    mView?.getCouponOrderDetail(data.data)
                }
            }

        })
    }

    fun deleteCouponsOrder(orderId: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().deleteCouponsOrder(orderId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    // The server's own message is shown first, then the view is told the delete
                    // succeeded.
                    ToastUtil.showToast(data.msg)
                    mView?.deleteOrderSuccess()
                }
            }

        })
    }
}
