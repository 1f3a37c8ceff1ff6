/*
 * Logs the end of the coupon shake animation; only onAnimationEnd is overridden, so other
 * callbacks stay with AnimatorEndListener.
 */
package com.lorvoria.waterdispenser.ui.shop

import android.animation.Animator

import com.jallerex.yunlibrary.listener.AnimatorEndListener
import com.jallerex.yunlibrary.tools.LogUtil

/**
 * des : 优惠券抖动动画结束监听
 */
class ShakingAnimationEndListener : AnimatorEndListener() {

    override fun onAnimationEnd(animation: Animator) {
        LogUtil.e("-------onAnimationEnd")
    }

}
