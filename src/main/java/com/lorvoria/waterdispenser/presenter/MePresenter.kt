/*
 * Supplies the Me fragment with user info and the device list. Each is fetched independently and
 * delivered only on a success status.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.DeviceList
import com.lorvoria.waterdispenser.bean.UserData
import com.lorvoria.waterdispenser.fragment.MeFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class MePresenter : BasePresenter<MeFragment>(){



    /**
     * Unlike getDeviceList, this shows no loading indicator. userId and sid are passed to the API
     * unchanged.
     */
    fun getUserInfo(userId: String,sid: String){
        requestData(ApiModel.getInstance().getUserInfo(userId,sid),object : Callback<UserData>(){
            override fun onSuceess(data: UserData) {
                if(data.status== Constants.SUCCESS){
                    mView?.getUserInfo(data.data)
                }
            }
        });
    }

    fun getDeviceList(){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getDeviceList(),object : Callback<DeviceList>(){
            override fun onSuceess(data: DeviceList) {
                if(data.status==Constants.SUCCESS){
                    // Only the list inside data.data reaches the view.
                    mView?.getDeviceList(data.data.list)
                }
            }
        })
    }

}
