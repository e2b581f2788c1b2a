/*
 * Stand-in for the old (1.x) AMap location SDK's com.amap.api.location.AMapLocationListener (the
 * 1.x API is served by no registry): an android.location.LocationListener that also takes AMap
 * fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
