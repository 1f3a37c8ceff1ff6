/*
 * Loads one page of brand shops for a city into BrandListActivity and makes sure the view's
 * load-complete step runs whether the request succeeds or fails.
 */
package com.lorvoria.waterdispenser.presenter

import com.lorvoria.waterdispenser.api.ApiModel
import com.lorvoria.waterdispenser.bean.BrandList
import com.lorvoria.waterdispenser.ui.shop.BrandListActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class BrandListPresenter : BasePresenter<BrandListActivity>() {

    fun getBrandShopList(shopId: Int, mPage: Int, city: String) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().getBrandShopList(shopId, mPage, city),
            object : Callback<BrandList>() {

                override fun onSuceess(data: BrandList) {
                    if (data.status == Constants.SUCCESS)
                        mView?.getBrandShopList(data.data)

                    // This runs regardless of status, so the view finishes its loading step even
                    // when no list is delivered; onError below does the same for failed requests.
                    mView?.loadDataComplete()
                }

                override fun onError() {
                    super.onError()
                    mView?.loadDataComplete()
                }
            })
    }
}
