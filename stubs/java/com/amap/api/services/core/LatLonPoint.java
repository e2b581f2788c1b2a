/*
 * Stand-in for AMap search's com.amap.api.services.core.LatLonPoint (see GeocodeSearch: the served
 * search library needs AMap's web service, which can't be had here).
 */
package com.amap.api.services.core;

public class LatLonPoint {

    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
