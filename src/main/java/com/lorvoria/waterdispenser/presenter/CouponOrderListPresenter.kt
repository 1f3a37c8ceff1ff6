/*
 * Pages through coupon orders for CouponOrderListFragment and deletes one by id. The list call
 * ends with loadDataComplete on success and on error alike. The delete call reports only on a
 * Constants.SUCCESS status, showing the server message first.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.CouponOrder
import com.lorvoria.waterdispenser.fragment.CouponOrderListFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CouponOrderListPresenter : BasePresenter<CouponOrderListFragment>(){
    /**
     * Both type and mPage are forwarded unchanged to getCouponOrderList.
     */
    fun getCouponOrderList(type: Int, mPage: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getCouponOrderList(type, mPage), object : Callback<CouponOrder>() {
            override fun onSuceess(data: CouponOrder) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getCouponOrderList(data.data)
                }
                mView?.loadDataComplete()
            }

            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }

        })
    }

    /**
     * Uses the same deleteCouponsOrder endpoint as CouponOrderDetailPresenter, with the same
     * success handling.
     */
    fun deleteCouponsOrder(orderId: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().deleteCouponsOrder(orderId), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.deleteOrderSuccess()
                }
            }

        })
    }
}
