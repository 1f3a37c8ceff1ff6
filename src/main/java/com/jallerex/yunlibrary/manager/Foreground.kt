/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, keeps
 * ActivityController's activity list and current activity in sync, and reapplies the saved
 * language when each activity is created. A pause schedules a check 500 ms later, and any resume
 * within that window cancels it. Because of this, moving from one activity to the next never
 * reports the app as backgrounded. init must register the single instance with the Application
 * before isForeground reflects anything.
 */
package com.jallerex.yunlibrary.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.luck.picture.lib.tools.SPUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.utils.Constants
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 监听应用进入前台/后台，并在页面创建时应用保存的语言设置
 */
class Foreground private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * The single instance; the private constructor means init and get always share it.
         */
        private val instance: Foreground = Foreground()
        private val TAG: String = Foreground::class.java.simpleName

        fun init(app: Application) {
            app.registerActivityLifecycleCallbacks(instance)
        }

        fun get(): Foreground {
            return instance
        }
    }

    private val handler = Handler()
    private var check: Runnable? = null

    private var paused: Boolean = true
        private set
    var isForeground = false
        private set
    /**
     * Milliseconds to wait after a pause before deciding the app really left the foreground.
     */
    private val CHECK_DELAY = 500

    override fun onActivityPaused(activity: Activity) {
        paused = true
        // Only one pending check exists at a time; an older one is cancelled before a new one
        // replaces it.
        if (check != null) {
            handler.removeCallbacks(check!!)
        }
        check = object : Runnable {
            override fun run() {
                // paused is read when the check runs, not when it was posted, so a resume in
                // between leaves the app foreground.
                if (isForeground && paused) {
                    isForeground = false
                    LogUtil.d(TAG, "went background")
                } else {
                    LogUtil.d(TAG, "still foreground")
                }
            }
        }
        handler.postDelayed(check!!, CHECK_DELAY.toLong())
    }

    override fun onActivityResumed(activity: Activity) {
        paused = false
        isForeground = true
        if (check != null) {
            handler.removeCallbacks(check!!)
        }
        // Held weakly, so tracking the current activity does not keep it alive.
        ActivityController.setCurrActivity(WeakReference(activity))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityController.addActivity(activity)
        LogUtil.e(TAG, activity.javaClass.simpleName)

        val lan = SPUtils.getInstance().getString(Constants.SP_LANGUAGE, "")
        val country = SPUtils.getInstance().getString(Constants.SP_COUNTRY, "")
        // A saved locale is applied only when both language and country were stored and the
        // activity's current configuration differs from them.
        if (!TextUtils.isEmpty(lan) && !TextUtils.isEmpty(country)) {
            if (!MultiLanguageUtils.isSameWithSetting(activity)) {
                MultiLanguageUtils.changeAppLanguage(activity, Locale(lan, country), false)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.e(TAG, activity.javaClass.simpleName)
        ActivityController.removeActivity(activity)
    }
}
