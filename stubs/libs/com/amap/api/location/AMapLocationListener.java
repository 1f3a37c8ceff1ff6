/*
 * Stand-in for AMap location's AMapLocationListener (the AMap SDK only calls AMap's hosts, which
 * nothing here reaches): gets each location fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
