/*
 * Third-party sign-in and sharing through the Umeng share SDK: auth hands the signed-in profile
 * to the listener, share sends a link card, shareWxMiniProgram a WeChat mini-program card with the
 * image file as its picture. A sent share is confirmed with a toast.
 */
package com.jallerex.yunlibrary.utils

import android.app.Activity
import com.jallerex.yunlibrary.listener.UmAuthListener
import com.jallerex.yunlibrary.tools.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.io.File

object UmengUtil {
    private val shareListener = UMShareListener { ToastUtil.showToast("分享成功") }

    fun auth(act: Activity, plat: SHARE_MEDIA, l: UmAuthListener) {
        UMShareAPI.get(act).getPlatformInfo(act, plat, UMAuthListener { _, _, data ->
            l.authSuccess(data["openid"] ?: "", data["iconurl"] ?: "", data["name"] ?: "", data["unionid"] ?: "")
        })
    }

    fun share(act: Activity, plat: SHARE_MEDIA, title: String, desc: String, url: String) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(desc)
        ShareAction(act).setPlatform(plat).withMedia(web).setCallback(shareListener).share()
    }

    fun shareWxMiniProgram(act: Activity, imgPath: String, path: String, title: String, miniProgramId: String) {
        val min = UMMin(path)
        min.setThumb(UMImage(act, File(imgPath)))
        min.setTitle(title)
        min.setUserName(miniProgramId)
        ShareAction(act).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(min).setCallback(shareListener).share()
    }
}
