/*
 * Checks and submits a feedback message with image references and a contact phone, and closes the
 * activity once the server reports success.
 */
package com.lorvoria.waterdispenser.presenter

import android.text.TextUtils
import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.ui.me.FeedbackActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class FeedbackPresenter : BasePresenter<FeedbackActivity>(){


    /**
     * Content is checked before phone, so when both are empty only the "please enter a message"
     * prompt shows. Either empty value returns before loading starts or any request is sent.
     */
    fun addFeedback(content: String,imgList: List<String>,phone: String){
        if(TextUtils.isEmpty(content)){
            ToastUtil.showToast("请输入留言")
            return
        }
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast("请输入联系电话")
            return
        }
        mView?.showLoading()
        requestData(ApiModel.getInstance().addFeedback(content,imgList,phone),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                // On a non-success status the toast and finish are skipped, and the activity stays
                // open with the user's input.
                if(data.status == Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    mView?.finish()
                }
            }
        })
    }


}
