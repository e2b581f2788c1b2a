/*
 * Stand-in for AMap 3D map's com.amap.api.maps.SupportMapFragment (com.amap.api:3dmap). The served
 * map draws with a native OpenGL engine, which cannot run on the JVM under Robolectric (its camera
 * never moves there), so this fragment shows a plain view and keeps the map's state in an AMap.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final AMap mMap = new AMap();

    public AMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
