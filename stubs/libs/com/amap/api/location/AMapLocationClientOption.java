/*
 * Stand-in for AMap location's AMapLocationClientOption (the AMap SDK only calls AMap's hosts,
 * which nothing here reaches): one fix or one every interval ms, with or without the address.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean onceLocation, needAddress = true;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
