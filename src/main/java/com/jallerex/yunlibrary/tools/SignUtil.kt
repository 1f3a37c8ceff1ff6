/*
 * Identifies the device for the "Deviceid" request header by its ANDROID_ID.
 */
package com.jallerex.yunlibrary.tools

import android.content.Context
import android.provider.Settings

object SignUtil {
    fun getDeviceId(ctx: Context): String? =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
}
