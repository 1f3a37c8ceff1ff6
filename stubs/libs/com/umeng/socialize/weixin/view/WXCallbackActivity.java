/*
 * Stand-in for Umeng's WeChat callback activity (not served here): the screen WeChat answers to.
 * Nothing here answers through it, so it only closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
