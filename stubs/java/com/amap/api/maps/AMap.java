/*
 * Stand-in for AMap 3D map's com.amap.api.maps.AMap (com.amap.api:3dmap): the map's camera and
 * markers, kept as state (nothing is drawn). It starts where the served map starts, on Beijing at
 * zoom 10.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private CameraPosition mCamera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10, 0, 0);
    private final List<Marker> mMarkers = new ArrayList<Marker>();

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.mPosition;
    }

    /** Moves at once: there is no animation to run. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * Every marker added, wherever it lies; AMap gives only those on screen.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    /** Removes every marker. */
    public void clear() {
        mMarkers.clear();
    }
}
