/*
 * Closes the dialog, then asks the presenter to claim coupons for the goods and, in its callback,
 * shows the claimed coupon's details and reloads the shop detail; nothing runs if mPresenter is null.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.lorvoria.waterdispenser.bean.ShapDetailBean

/**
 * des : 领取点击
 */
 internal  class GetCouponsClickListener(private val activity :ShopDetailActivity,private val dialog : AlertDialog,private val data : ShapDetailBean.Data.GoodsDetails) : View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.dismiss()
        activity.mPresenter?.getCoupons(data.goods_id,activity.cate_id) {
            activity.showCouponDetails(data)
            activity.mPresenter?.getShopDetail(activity.goodsId,activity.cate_id)
        }
    }


}
