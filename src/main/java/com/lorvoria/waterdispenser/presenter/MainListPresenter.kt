/*
 * Drives the main list fragment. It fetches shops and their goods for a category, optionally
 * filtered by city, and claims coupons. Both requests report to the view only on a success status.
 * The coupon claim also runs a callback supplied by the caller, so the caller can refresh after a
 * claim.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.MainData
import com.lorvoria.waterdispenser.fragment.MainListFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MainListPresenter : BasePresenter<MainListFragment>(){



    /**
     * The defaults allow a silent refresh: getMainList(3, false) skips the loading indicator and
     * sends an empty city string to the API.
     */
    fun getMainList(cateId: Int,isShowLoading:Boolean = true,city: String = ""){
        if(isShowLoading)
            mView?.showLoading()
        requestData(ApiModel.getInstance().getMainList(cateId,city),object : Callback<MainData>(){
            override fun onSuceess(data: MainData) {
                if(data.status == Constants.SUCCESS){
                    // largest goods count among the shops; the result is not used further
                    var temp = 0
                    data.data.shop_list.forEach {
                        if(it.goods_list.size>temp){
                            temp = it.goods_list.size
                        }
                    }
                    // The whole data object, not only shop_list, is passed to the view.
                    mView?.getMapListData(data.data)
                }
            }
        })
    }


    /**
     * getSuccess runs after the success toast and only on a success status. On a failure neither
     * the toast nor the callback runs.
     */
    fun getCoupons(goodsId: Int,cate_id: Int,is_home: Int, getSuccess:()-> Unit){
        mView?.showLoading()
        requestData(ApiModel.getInstance().getCoupons(goodsId,cate_id,is_home),object : Callback<BaseBean>(){
            override fun onSuceess(data: BaseBean) {
                if(data.status == Constants.SUCCESS){
                    ToastUtil.showToast(data.msg)
                    getSuccess()
                }
            }
        })
    }
}
