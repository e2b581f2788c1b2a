/*
 * Stand-in for the old (1.x) AMap location SDK's com.amap.api.location.LocationProviderProxy (the
 * 1.x API is served by no registry): the provider names.
 */
package com.amap.api.location;

public class LocationProviderProxy {
    /** AMap's network (cell and Wi-Fi) location. */
    public static final String AMapNetwork = "lbs";
}
