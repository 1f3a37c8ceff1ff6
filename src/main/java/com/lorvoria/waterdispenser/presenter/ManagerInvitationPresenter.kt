/*
 * Loads an invitation's details for the manager invitation activity and sends the user's reply.
 * The activity closes after the reply.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.MangerInvitationBean
import com.lorvoria.waterdispenser.ui.ManagerInvitationActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class ManagerInvitationPresenter : BasePresenter<ManagerInvitationActivity>(){



    fun getManagerInvitationMsg(cid: Int){
        mView?.showLoading()
        // Only a success status delivers data.data.info. Otherwise the view receives nothing.
        requestData(ApiModel.getInstance().getManagerInvitationMsg(cid),object : Callback<MangerInvitationBean>(){
            override fun onSuceess(data: MangerInvitationBean) {
                if(data.status == Constants.SUCCESS){
                    mView?.getManagerInvitationMsg(data.data.info)
                }
            }
        })
    }


    fun invitation(yid: Int,type: Int){
        mView?.showLoading()
        // Unlike the other requests here, the status is not checked. Any response message is
        // toasted and the activity finishes, so a non-success reply also closes the screen.
        requestData(ApiModel.getInstance().invitation(yid,type),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                ToastUtil.showToast(data.msg)
                mView?.finish()
            }
        })
    }
}
