/*
 * Stand-in for AMap 3D map's com.amap.api.maps.CameraUpdate (com.amap.api:3dmap): the camera
 * position a move goes to.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
