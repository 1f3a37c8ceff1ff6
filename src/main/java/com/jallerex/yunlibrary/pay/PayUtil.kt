/*
 * Starts payments. zhifubao runs Alipay's payV2 off the main thread and reports on the main thread
 * whether it was paid (status "9000"). WxPay sends the server's signed request to WeChat, whose
 * answer comes back through WXPayEntryActivity as a WxPayResult event.
 */
package com.jallerex.yunlibrary.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.utils.Constants
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PayUtil {
    fun zhifubao(act: Activity, payData: String, l: PayView) {
        Thread {
            val result = PayTask(act).payV2(payData, true)
            act.runOnUiThread { l.getRusult(result["resultStatus"] == "9000") }
        }.start()
    }

    fun WxPay(data: WinxinPayResult.Data, act: Activity?) {
        val ctx = act ?: BaseApplication.context ?: return
        val req = PayReq().apply {
            appId = data.appid
            partnerId = data.partnerid
            prepayId = data.prepayid
            packageValue = data.packageValue
            nonceStr = data.noncestr
            timeStamp = data.timestamp
            sign = data.sign
        }
        WXAPIFactory.createWXAPI(ctx, Constants.WXAPP_ID).sendReq(req)
    }

    interface PayView {
        fun getRusult(isSuccess: Boolean)
    }
}
