/*
 * Runs after the coupon claim animation: it hides the centre capsule, freezes the coupon GIF, then
 * plays two frame-by-frame image sequences. One steps the ripple frames on activity.handler every
 * 30 ms and recolours the price texts near its end. The other plays the reversed capsule frames
 * for dPrice every 10 ms on a local Handler and then sets the final coupon images. Both start from
 * short-lived threads that only post the first step, so every view update runs on the handlers'
 * looper threads.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.animation.Animator
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.lorvoria.waterdispenser.R
import com.lorvoria.waterdispenser.coupons.CouponsFactory
import com.lorvoria.waterdispenser.util.getCouponsImgs
import com.jallerex.yunlibrary.listener.AnimatorEndListener
import com.jallerex.yunlibrary.tools.LogUtil

import java.util.Collections

import kotlin.concurrent.thread

/**
 * des :领券点击后的动画执行完成
 */
class ShowAnimatorEndListener(private val activity: ShopDetailActivity, private val dPrice:String) : AnimatorEndListener() {
    override fun onAnimationEnd(animation: Animator) {
        val jiao_nan: ImageView = this.activity.findViewById(R.id.ivCenterJiaonan)
        jiao_nan.visibility = View.INVISIBLE
        val type = AnimatorType.START
        val iv_coupons: ImageView = this.activity.findViewById(R.id.ivCoupons)
        val drawable = iv_coupons.drawable
        // Stopping the GIF and setting it back leaves ivCoupons showing a still frame.
        if (drawable is GifDrawable) {
            drawable.stop()
            val ivCoupons: ImageView = this.activity.findViewById(R.id.ivCoupons)
            ivCoupons.setImageDrawable(drawable)
        }

        //开始执行动画
        val handler = Handler()

        thread(true) {
            LogUtil.e("开始执行水波纹动画")
            var animatorIndex = 0
            val imgs = getCouponsImgs()

            activity.handler.post(object : Runnable {
                override fun run() {
                    // Frames 0 to size-2 are shown; the last frame is never set.
                    if (animatorIndex < imgs.size - 1) {
                        LogUtil.e("水波纹动画执行中")

                        val ivWater: ImageView = activity.findViewById(R.id.ivWater)
                        ivWater.setImageResource(imgs[animatorIndex])

                        animatorIndex++
                        activity.handler.postDelayed(this, 30)
                        // Fires once when the index, after increment, equals size-35: with 100
                        // frames it recolours after frame 64, and never if there are fewer than 36
                        // frames.
                        if (animatorIndex == imgs.size - 35) {
                            val tvCouponsPrice: TextView = activity.findViewById(R.id.tvCouponsPrice)
                            tvCouponsPrice.setTextColor(activity.resources.getColor(R.color.gray999))
                            val tvGetPrice: TextView = activity.findViewById(R.id.tvGetPrice)
                            tvGetPrice.setTextColor(activity.resources.getColor(R.color.rede3))

                        }
                    } else {
                        LogUtil.e("水波纹动画执行结束")
                    }
                }
            })
        }

        thread(true) {
            LogUtil.e("开始执行胶囊动画")
            val coupons = CouponsFactory().getCoupons(dPrice)
            var couponsImgs = coupons.couponsImgs
            //集合翻转,从第15张开始
            Collections.reverse(couponsImgs)

            // Needs at least 15 frames or subList throws; with 40 frames, 25 remain and indices 0
            // to 23 are shown.
            couponsImgs = couponsImgs.subList(15, couponsImgs.size)
            var animatorJiaonanIndex = 0
            handler.post(object : Runnable {
                override fun run() {
                    LogUtil.e("胶囊动画执行中")
                    if (animatorJiaonanIndex < couponsImgs.size - 1) {
                        val ivCoupon: ImageView = activity.findViewById(R.id.ivCoupon)
                        ivCoupon.setImageResource(couponsImgs[animatorJiaonanIndex])
                        animatorJiaonanIndex++
                        handler.postDelayed(this, 10)
                    } else {
                        LogUtil.e("胶囊动画执行结束")
                        val ivCoupon: ImageView = activity.findViewById(R.id.ivCoupon)
                        ivCoupon.setImageResource(coupons.detailStartImg)
                        val ivCoupons2: ImageView = activity.findViewById(R.id.ivCoupons)
                        // With exactly one coupon the start image is kept and ivCoupons is
                        // disabled, so it cannot be tapped again.
                        val image = if (this@ShowAnimatorEndListener.activity.couponsNum == 1) coupons.detailStartImg else coupons.detailEndImg
                        ivCoupons2.setImageResource(image)

                        val ivCoupons: ImageView = activity.findViewById(R.id.ivCoupons)
                        if (this@ShowAnimatorEndListener.activity.couponsNum == 1) {
                            ivCoupons.isEnabled = false
                        }
                    }
                }
            })
        }


    }

}
