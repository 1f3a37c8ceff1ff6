/*
 * Loads the about-page text for AboutActivity: shows the loading state, sends the ApiModel request
 * through requestData, and passes data.data.info to the view only when the status equals
 * Constants.SUCCESS.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.AboutBean
import com.lorvoria.waterdispenser.ui.me.AboutActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class AboutPresenter : BasePresenter<AboutActivity>() {

    fun getAbout() {
        mView?.showLoading()
        requestData(ApiModel.getInstance().getAbout(), object : Callback<AboutBean>() {

            override fun onSuceess(data: AboutBean) {
                // Any other status is ignored here, so the view gets no getAbout call.
                if (data.status == Constants.SUCCESS) {
                    mView?.getAbout(data.data.info)
                }
            }
        })
    }
}
