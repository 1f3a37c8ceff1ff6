/*
 * Handles a tap on the coupon area of ShopDetailActivity by opening GetCouponsWindow next to the
 * itemivCoupons frame, then wires the window's three callbacks back into the activity. The use
 * callback chooses between showing the coupon list, applying a single coupon with its price
 * animation, or showing details. Share sends the first coupon id, and get opens the claim window.
 * All branches read the same Data captured at construction.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.view.View
import android.widget.FrameLayout

import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.bean.ShapDetailBean
import com.lorvoria.waterdispenser.window.GetCouponsWindow
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil

/**
 * des : 领券点击监听
 */
internal  class CouponClickListener(private val activity :ShopDetailActivity, private val data : ShapDetailBean.Data)  : View.OnClickListener{
    override fun onClick(view: View?) {
        val location = IntArray(2)
        val itemivCoupons = activity.findViewById<FrameLayout>(R.id.itemivCoupons)
        itemivCoupons.getLocationOnScreen(location)
        LogUtil.e("location" + location[0] + "---" + location[1])
        val couponStatus= activity.couponStatus
        val getCouponsWindow = GetCouponsWindow(activity, couponStatus)

        // The offset scales with the anchor's screen position: at (500, 801), x becomes -(500/2.5)
        // = -200 and y becomes -801/2 = -400, since integer division truncates.
        getCouponsWindow.setPopAnchor(itemivCoupons)
                .setOffset(-(location[0] / 2.5).toInt(), -location[1] / 2)
                .show()
        getCouponsWindow.setOnCouponsUseClickListener { type: Int ->
            getCouponsWindow.dismiss()
            // For type 0, exactly one coupon selects index 0 and updates the bottom price before
            // starting the animation, more than one shows the list, and none shows a toast.
            if (type == 0) {
                if (data.coupon_list != null && data.coupon_list.size > 0) {
                    if (data.coupon_list.size > 1) {
                        activity.showConpousDatail(data)
                    } else {
                        activity.couponPosition = 0
                        //更新下底部价格
                        activity.setBuyPrice(data)
                        val dPrice = data.goods_details.d_price
                        //启动优惠券动画
                        activity.showAnimator(dPrice)

                    }
                } else {
                    ToastUtil.showToast("暂无胶囊")
                }
            } else {
                if (data.coupon_list != null && data.coupon_list.size != 0) {
                    activity.showConpousDatail(data)
                } else {
                    val goods_details = data.goods_details
                    activity.showCouponDetails(goods_details)
                }
            }
        }
        // Sharing needs at least one coupon and always uses the first one's id.
        getCouponsWindow.setOnShareClickListener {
            if (data.coupon_list != null && data.coupon_list.size > 0) {
                val goods_details = data.goods_details
                activity.share(goods_details, data.coupon_list[0].coupon_id)
            } else {
                ToastUtil.showToast("暂无胶囊")
            }
        }
        getCouponsWindow.setOnGetClickListener {
            val goods_details = data.goods_details
            activity.showGetCouponsWindow(goods_details)
        }
    }

}
