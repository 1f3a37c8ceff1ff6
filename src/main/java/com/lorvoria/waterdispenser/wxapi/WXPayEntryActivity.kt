/*
 * The screen WeChat Pay answers to: it hands the answer code on to the paying screens
 * (ShouyintaiActivity, CommitOrderActivity) as a WxPayResult event and closes.
 */
package com.lorvoria.waterdispenser.wxapi

import android.app.Activity
import android.os.Bundle
import com.jallerex.yunlibrary.pay.WxPayResult
import com.jallerex.yunlibrary.utils.Constants
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, Constants.WXAPP_ID).handleIntent(intent, this)
        finish()
    }

    override fun onResp(resp: BaseResp) {
        EventBus.getDefault().post(WxPayResult(resp.errCode))
    }
}
