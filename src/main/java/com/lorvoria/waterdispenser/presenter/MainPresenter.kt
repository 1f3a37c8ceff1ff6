/*
 * Backs the main fragment. It loads category data and device water data from the API, and runs a
 * location client that forwards each fix to the view. gdLocationUtil is the only shared state:
 * startLocation creates it lazily and stopLocation destroys it, so a start after a stop builds a
 * new client with a fresh listener.
 */
package com.lorvoria.waterdispenser.presenter

import com.amap.api.location.AMapLocationListener
import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.MainCateBean
import com.lorvoria.waterdispenser.bean.WaterData
import com.lorvoria.waterdispenser.fragment.MainFragment
import com.lorvoria.waterdispenser.util.WaterDataInfo
import com.jallerex.map_libs.GDLocationUtil
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.utils.Constants

class MainPresenter : BasePresenter<MainFragment>(){

    /**
     * Null until the first startLocation, and null again after stopLocation.
     */
    var gdLocationUtil:GDLocationUtil? = null

    fun getMainCate(){
        requestData(ApiModel.getInstance().getMainCate(),object : Callback<MainCateBean>(){
            override fun onSuceess(data: MainCateBean) {
                if(data.status == Constants.SUCCESS){
                    mView?.getMainCate(data.data)
                }
            }
        })
    }

    /**
     * Synchronized so that concurrent callers cannot both see null and create two clients. A later
     * call on an existing client only restarts it and does not register the listener again.
     */
    @Synchronized
    fun startLocation(){
        if(gdLocationUtil == null){
            // The context is read from mView when the client is created, so if the view is gone at
            // that moment, null is passed.
            gdLocationUtil = GDLocationUtil(mView?.context)
            gdLocationUtil?.setLocationOptions(0,true,true)
            gdLocationUtil?.setLocationListener(AMapLocationListener { location ->
                mView?.getMyLocation(location)
            })
        }
        gdLocationUtil?.startLocation()
    }

    fun stopLocation(){
        gdLocationUtil?.destroy()
        gdLocationUtil = null
    }


    fun getWaterData(){
        requestData(ApiModel.getInstance().getWaterData(),object : Callback<WaterData>(){
            override fun onSuceess(data: WaterData) {
                if(data.status == Constants.SUCCESS){
                    LogUtil.e("-----------请求了数据")
                    // device_data is converted by WaterDataInfo.getWaterData before the view
                    // receives it.
                    mView?.getWaterData(WaterDataInfo.getWaterData(data.data.device_data))
                }
            }
        })
    }


}
