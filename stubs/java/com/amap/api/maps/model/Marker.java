/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.Marker (com.amap.api:3dmap): a marker placed on
 * the map.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }
}
