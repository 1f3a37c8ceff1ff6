/*
 * Stand-in for AMap location's AMapLocation (the AMap SDK only calls AMap's hosts, which nothing
 * here reaches): one fix, with its city.
 */
package com.amap.api.location;

public class AMapLocation {
    private final String city;

    AMapLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String toStr() {
        return "city=" + city;
    }
}
