/*
 * Converts between dp and pixels with the display density (the system's when no context is given).
 */
package com.jallerex.yunlibrary.utils

import android.content.Context
import android.content.res.Resources

object DisplayUtil {
    private fun density(ctx: Context?) = (ctx?.resources ?: Resources.getSystem()).displayMetrics.density

    fun dip2px(ctx: Context?, dp: Float): Int = (dp * density(ctx) + 0.5f).toInt()

    fun px2dip(ctx: Context?, px: Int): Int = (px / density(ctx) + 0.5f).toInt()
}
