/*
 * Plain stand-in for WeChat's IWXAPI (billing: the SDK and WeChat are not here). sendReq never
 * pays: it answers as WeChat does after a cancel, opening the app's
 * <package>.wxapi.WXPayEntryActivity with errCode -2; handleIntent there hands that answer to the
 * handler.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean sendReq(PayReq req) {
        Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtra(ERR_CODE, -2);
        if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
