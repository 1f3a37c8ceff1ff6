/*
 * Fetches one page of help entries for the help activity and passes the data object to it when the
 * status is a success.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.HelpFeed
import com.lorvoria.waterdispenser.ui.me.HelpFeedActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class HelpFeedPresenter : BasePresenter<HelpFeedActivity>(){

    /**
     * Unlike the feedback list presenter, this sends no completion callback to the view, whether
     * on success, a failure status or an error.
     */
    fun getHelpFeed(page: Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getHelpFeed(page),object : Callback<HelpFeed>(){
            override fun onSuceess(data: HelpFeed) {
                if(data.status == Constants.SUCCESS){
                    mView?.getHelpFeedList(data.data)
                }
            }
        });
    }

}
