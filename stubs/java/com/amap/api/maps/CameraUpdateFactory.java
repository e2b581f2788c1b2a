/*
 * Stand-in for AMap 3D map's com.amap.api.maps.CameraUpdateFactory (com.amap.api:3dmap), the one
 * factory method the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom, 0, 0));
    }
}
