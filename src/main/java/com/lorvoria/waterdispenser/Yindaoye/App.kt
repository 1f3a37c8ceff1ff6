/*
 * The application. Besides BaseApplication's setup it keeps its own context for the app's code,
 * runs the outside services' setup (init) only once the user has accepted the rule dialog (at
 * start when that was done before, else from MainFragment), checks the login by the stored user
 * id, opening the login screen when there is none, and sets the push alias after a login. Every
 * SmartRefreshLayout gets a classic footer, without which load-more never starts.
 */
package com.lorvoria.waterdispenser.Yindaoye

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.amap.api.location.AMapLocationClient
import com.jallerex.loginlibrary.ui.LoginMobileActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        context = this
        SmartRefreshLayout.setDefaultRefreshFooterCreator { c, _ -> ClassicsFooter(c) }
        if (SpUtils.getInstance().getString(Constants.RULE, "0") != "0") init()
    }

    companion object {
        var context: Context? = null

        /**
         * 检测是否已登录
         */
        fun checkUserLogin(): Boolean {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(Constants.USER_ID, ""))) return true
            val intent = Intent(context, LoginMobileActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
            return false
        }

        /**
         * Setup of the outside services, which may run only after the rule dialog is accepted:
         * AMap location needs the privacy consent before its client is made.
         */
        fun init() {
            AMapLocationClient.updatePrivacyShow(context, true, true)
            AMapLocationClient.updatePrivacyAgree(context, true)
        }

        /**
         * 设置推送别名. The push service is not part of this build, so the alias is only logged.
         */
        fun setAlias(alias: String) {
            LogUtil.e("推送别名: $alias")
        }
    }
}
