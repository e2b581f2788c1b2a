/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptorFactory (com.amap.api:3dmap),
 * the one factory method the app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
