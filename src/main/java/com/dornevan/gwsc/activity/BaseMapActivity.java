/*
 * Base map screen: it loads the activity_map layout, takes the AMap from its map fragment and
 * centres the camera on the device. onCreate starts a one-shot location request. The first
 * onResume jumps to the last known fix, and the live fix then animates the camera there, both at
 * zoom 12. Subclasses switch this off by clearing mIsLocate before super.onCreate, and draw their
 * own position marker through onSetMyLocation.
 */
package com.dornevan.gwsc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.base.core.BaseActivity;
import com.base.core.XBaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.XLocationManager;

public class BaseMapActivity extends XBaseActivity implements XLocationManager.OnGetLocationListener  {
	/**
	 * Read in onCreate and setUpMapIfNeeded, so a subclass must change it before calling
	 * super.onCreate.
	 */
	protected boolean mIsLocate = true;
	protected AMap mMap;
	/**
	 * Makes setUpMapIfNeeded run on the first onResume only, not on every return to the screen.
	 */
	protected boolean mHasResumeLocate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMap();

		if (mIsLocate)
			XLocationManager.requestGetLocation(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_map;
	}

	protected void initMap() {
		if (mMap == null) {
			// Depends on the layout chosen in onInitAttribute containing the fragment R.id.map;
			// the null check lets onCreate and setUpMapIfNeeded both call this.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mHasResumeLocate) {
			mHasResumeLocate = true;
			setUpMapIfNeeded();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void setUpMapIfNeeded() {
		initMap();
		if (mIsLocate) {
			AMapLocation l = XLocationManager.getLastKnownLocation();
			if (l != null) {
				LatLng ll = new LatLng(l.getLatitude(), l.getLongitude());
				onSetMyLocation(l);
				// Jumps at once to the cached fix; the live fix from onGetLocationFinished then
				// animates from here.
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 12));
			}
		}
	}

	/**
	 * Hook for subclasses; called before each camera move to the device's position.
	 */
	protected void onSetMyLocation(AMapLocation l) {
	}
	
	/**
	 * Measures with UNSPECIFIED so the view takes its natural size, lays it out at that size, then
	 * returns its drawing cache; used to turn an inflated layout into a marker icon.
	 */
	public static Bitmap getViewBitmap(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }
	
	
	/**
	 * 位置信息
	 */
	public void onGetLocationFinished(AMapLocation location, boolean bSuccess) {
			// On failure nothing happens, and the camera stays where setUpMapIfNeeded put it.
			if (bSuccess) {
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				onSetMyLocation(location);
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 12));
			}
	}

}
