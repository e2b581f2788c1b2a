/*
 * Stand-in for AMap 3D map's com.amap.api.maps.model.BitmapDescriptor (com.amap.api:3dmap): a
 * marker's picture.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
