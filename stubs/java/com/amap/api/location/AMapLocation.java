/*
 * Stand-in for the old (1.x) AMap location SDK's com.amap.api.location.AMapLocation (the 1.x API
 * is served by no registry): a location fix, read through android.location.Location's getters.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
