/*
 * On startup, stores the application as the global context, then initializes RouteManager and
 * Foreground with it; the companion also holds the app-wide debug flag and app name.
 */
package com.jallerex.yunlibrary.base

import android.content.Context

import androidx.multidex.MultiDexApplication

import com.jallerex.yunlibrary.manager.Foreground
import com.jallerex.yunlibrary.route.RouteManager

open class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        context=this
        var routeManager: RouteManager= RouteManager.getInstance()
        routeManager.init(this)
        Foreground.init(this)
    }

    companion object {
        var context: Context? = null
        var isDebug: Boolean = true //是否是debug模式
        var APP_NAME: String = "shichun"

    }

}
