/*
 * Keeps the stack of live activities and the one in front (both fed by Foreground), and closes
 * activities by class name.
 */
package com.jallerex.yunlibrary.manager

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityController {
    private val activities = ArrayList<Activity>()
    private var current: WeakReference<Activity>? = null

    fun addActivity(a: Activity) {
        activities.add(a)
    }

    fun removeActivity(a: Activity) {
        activities.remove(a)
    }

    fun setCurrActivity(ref: WeakReference<Activity>) {
        current = ref
    }

    fun currActivity(): Activity? = current?.get()?.takeIf { !it.isFinishing }

    // Finishes the live activities of these classes.
    fun removeActivity(vararg classNames: String) {
        activities.filter { it.javaClass.name in classNames }.forEach { it.finish() }
    }

    // Finishes every live activity except those of this class.
    fun finishIgnoreTag(className: String) {
        activities.filter { it.javaClass.name != className }.forEach { it.finish() }
    }
}
