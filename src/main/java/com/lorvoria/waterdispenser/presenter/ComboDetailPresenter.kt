/*
 * Loads a combo's detail and claims coupons for ComboDetailActivity. Both calls show loading and
 * act only when the response status equals Constants.SUCCESS.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.ui.shop.ComboDetailActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

import org.greenrobot.eventbus.EventBus

class ComboDetailPresenter : BasePresenter<ComboDetailActivity>(){
    fun getComboDetail(goodsId: Int, cate_id: Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getComboDetail(goodsId, cate_id), object : Callback<ShapDetailBean>() {
            override fun onSuceess(data: ShapDetailBean) {
                if(data.status == Constants.SUCCESS){
                    mView?.getComboDetail(data.data)
                }
            }

        })
    }

    /**
     * The caller uses getSuccess to react to a successful claim. It is not invoked on a
     * non-success status, and since onError is not overridden, not on a failed request either.
     */
    fun getCoupons(goodsId: Int, cate_id: Int , getSuccess : () -> Unit) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getCoupons(goodsId, cate_id , 0), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if(data.status == Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    // The callback runs after the toast and before the event is posted, so its
                    // effects come before any subscriber's reaction.
                    getSuccess.invoke()
                    // Posts Constants.ACTION_LOGIN on the default EventBus, reaching every
                    // subscriber registered for that event.
                    EventBus.getDefault().post(Constants.ACTION_LOGIN)
                }
            }

        })
    }
}
