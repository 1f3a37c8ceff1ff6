/*
 * Plain device stand-in for AMap location's AMapLocationClient (the AMap SDK only calls AMap's
 * hosts, which nothing here reaches). It reports the city the JVM system property
 * stub.location.city gives (default 北京市) on the main thread, once or every interval (at least
 * 1 s) until stopped; without the address option the city is empty. It sends nothing anywhere,
 * so the privacy calls have nothing to hold back.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.onLocationChanged(new AMapLocation(option.needAddress ? System.getProperty("stub.location.city", "北京市") : ""));
            if (!option.onceLocation) handler.postDelayed(this, Math.max(1000, option.interval));
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
