/*
 * Sends a baoxiu request carrying the text liyou for the water data screen, and toasts the
 * server's message when the status is successful.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.me.WaterDataActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class WaterDataPresenter : BasePresenter<WaterDataActivity>() {


    fun baoxiu(liyou: String) {

        mView?.showLoading()

        requestData(
            ApiModel.getInstance().baoxiu(liyou),
            object : Callback<BaseBean>() {
                // Nothing is passed back to the view on either outcome, and a status other than
                // success shows no toast here.
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                    }
                }
            })
    }
}
