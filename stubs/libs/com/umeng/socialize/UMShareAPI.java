/*
 * Plain stand-in for Umeng share's UMShareAPI (WeChat sign-in; the SDK and WeChat are not here).
 * getPlatformInfo signs in one local identity: on the main thread, like WeChat's answer, it hands
 * the listener that user's profile (openid, unionid, name, iconurl), so the app's own flow after
 * sign-in runs. No screen of WeChat's comes back, so onActivityResult has nothing to finish.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user = new HashMap<>();
        user.put("openid", "local-wx-openid");
        user.put("unionid", "local-wx-unionid");
        user.put("name", "微信用户");
        user.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, user));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
