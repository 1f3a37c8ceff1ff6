/*
 * Opens a product link in another installed app by firing a VIEW intent, and an empty link only
 * shows a toast and returns. Any exception from starting the activity is caught, shown as a
 * not-installed toast and logged. This includes the case where no app can handle the intent.
 */
package com.lorvoria.waterdispenser.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil

/**
 * 跳转第三方活动工具
 */
object JumpActivityUtil {
    /**
     * Each entry holds a package and an activity name, but only TAO_BAO uses them, to target one
     * activity directly.
     */
    enum class ThirdApp(var packageName: String, var targetActivityName: String) {
        TAO_BAO("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity"),
        JD("com.jingdong.app.mall", ""),
        SU_NIN("com.jingdong.app.mall", "");
    }

    /**
     * @param activity
     * @param app 第三方app枚举
     * @param shopUrl 获取第三方app短链
     */
    fun jumpThridApp(activity: Activity, app: ThirdApp, shopUrl: String) {
        if (TextUtils.isEmpty(shopUrl)) {
            ToastUtil.showToast("商品链接不能为空")
            return
        }
        try {
            var intent = Intent()
            intent.action = Intent.ACTION_VIEW
            when (app) {
                ThirdApp.TAO_BAO -> {
                    intent.data = Uri.parse(shopUrl)
                    // setClassName pins the intent to one component, so startActivity throws if
                    // that app is missing, and the catch below turns this into a toast.
                    intent.setClassName(app.packageName, app.targetActivityName)
                    activity.startActivity(intent)
                }
                ThirdApp.JD -> {
                    // A fresh intent with no component lets the system pick any app that handles
                    // the link's scheme.
                    intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(shopUrl)
                    activity.startActivity(intent)
                }
                else -> {
                    //苏宁
                    intent = Intent()
                    // This branch ignores shopUrl and always opens the fixed link below.
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse("suning://m.suning.com/index?adTypeCode=1013&adId=000000011855441456_0071158539&wap_source=wap-app&wap_medium=sijiye&utm_source=direct&utm_medium=direct&utm_content=&utm_campaign=")
                    activity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            ToastUtil.showToast("未安装此应用")
            LogUtil.e(e.message)
        }
    }
}
