/*
 * Starts activities by route path, so the library can open screens of the app module. On first
 * use it reads the activities the manifest declares and registers each one that carries
 * @ClassPath. start() launches from the current activity, or from the application with a new task.
 */
package com.jallerex.yunlibrary.route

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.LogUtil

class RouteManager private constructor() {
    private var app: Context? = null

    private val routes: Map<String, Class<*>> by lazy {
        val ctx = app ?: BaseApplication.context!!
        val activities = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES).activities
        // Aliases and classes that cannot be loaded are skipped.
        activities.orEmpty().mapNotNull { runCatching { Class.forName(it.name, false, javaClass.classLoader) }.getOrNull() }
            .mapNotNull { cls -> cls.getAnnotation(ClassPath::class.java)?.let { it.path to cls } }.toMap()
    }

    fun init(app: Application) {
        this.app = app
    }

    fun builder() = Builder()

    inner class Builder {
        private var path = ""

        fun setRoute(path: String): Builder {
            this.path = path
            return this
        }

        fun start() {
            val cls = routes[path] ?: return LogUtil.e("RouteManager", "no route: $path")
            val current = ActivityController.currActivity()
            val intent = Intent(current ?: BaseApplication.context!!, cls)
            if (current == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            (current ?: BaseApplication.context!!).startActivity(intent)
        }
    }

    companion object {
        private val instance = RouteManager()

        fun getInstance() = instance
    }
}
