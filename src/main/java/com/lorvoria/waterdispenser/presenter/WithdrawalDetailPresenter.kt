/*
 * Presenter for the detail screen, which loads either a withdrawal record by tid or a rebate
 * record by moneyId. Both methods show loading and request through requestData. On a SUCCESS
 * status they pass only data.info to the matching view method; with any other status this code
 * leaves the view alone.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.FanliDetailsBean
import com.lorvoria.waterdispenser.bean.WithdrawalBean
import com.lorvoria.waterdispenser.ui.balance.WithdrawalDetailActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class WithdrawalDetailPresenter : BasePresenter<WithdrawalDetailActivity>() {

    //提现详情
    fun getWithdrawalDetail(tid:Int) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getWithdrawalDetail(tid), object:Callback<WithdrawalBean>(){
            override fun onSuceess(t: WithdrawalBean) {
                if(t.status == Constants.SUCCESS) {
                    mView?.getWithdrawalDetail(t.data.info)
                }
            }
        })
    }

    //返利收益详情
    fun getFanliDetail(moneyId:Int) {
        mView?.showLoading()
        // Same flow as getWithdrawalDetail, but the response is read as a FanliDetailsBean.
        requestData(ApiModel.getInstance().getFanliDetail(moneyId), object:Callback<FanliDetailsBean>(){
            override fun onSuceess(t: FanliDetailsBean) {
                if(t.status == Constants.SUCCESS) {
                    mView?.getFanliDetail(t.data.info)
                }
            }

        }
        )
    }

}
