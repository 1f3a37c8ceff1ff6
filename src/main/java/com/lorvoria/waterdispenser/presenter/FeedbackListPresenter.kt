/*
 * Loads one page of help-feedback entries for a fragment. It shows loading, requests the list by
 * type and page, and passes the list to the view when the status is a success.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.HelpFeedList
import com.lorvoria.waterdispenser.fragment.FeedbackListFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class FeedbackListPresenter : BasePresenter<FeedbackListFragment>(){



    /**
     * After a success, a failure status or an error, loadDataComplete is called so the fragment
     * can end its refresh or load-more state. Only a success status delivers the list.
     */
    fun getFeedbackList(type: Int,page: Int){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getFeedbackList(type,page),object : Callback<HelpFeedList>(){
            override fun onSuceess(data: HelpFeedList) {
                if(data.status == Constants.SUCCESS){
                    mView?.getFeedbackList(data.data.list)
                }
                mView?.loadDataComplete()
            }

            override fun onError() {
                super.onError()
                mView?.loadDataComplete()
            }
        })
    }



}
