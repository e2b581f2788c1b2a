/*
 * Map screen for one given coordinate, opened through launch with latitude, longitude and a label.
 * It switches off the base class's own locating, centres the camera on the coordinate at zoom 18
 * and asks for that point's address. When the address arrives, the map is cleared and a single
 * marker is drawn from an inflated view showing the address and the label.
 */
package com.dornevan.gwsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.base.core.BaseActivity;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.XLocationManager;

public class LocateActivity extends BaseMapActivity implements XLocationManager.OnGetAddressListener {

	Double Latitude = null;
	Double Longitude = null;
	String whoString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both keys must be present, or both fields stay null and showSpecialLocation returns
		// false; the 0 defaults are only reached once presence is confirmed.
		if (getIntent().hasExtra("Longitude") && getIntent().hasExtra("Latitude")) {

			Latitude = getIntent().getDoubleExtra("Latitude", 0);
			Longitude = getIntent().getDoubleExtra("Longitude", 0);
			whoString = getIntent().getStringExtra("whoString");

		}
		// Set before super.onCreate so BaseMapActivity neither requests a location nor moves to
		// the last known fix.
		mIsLocate = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.hotel_location;
		ba.mAddBackButton = true;
	}

	protected boolean showSpecialLocation() {
		return Latitude != null && Longitude != null;
	}

	public static void launch(Activity activity, Double Latitude, Double Longitude, String whoString) {
		Intent i = new Intent(activity, LocateActivity.class);
		i.putExtra("Latitude", Latitude);
		i.putExtra("Longitude", Longitude);
		i.putExtra("whoString", whoString);
		activity.startActivity(i);
	}

	@Override
	protected void setUpMapIfNeeded() {
		// With mIsLocate false, the base call only makes sure mMap is initialised.
		super.setUpMapIfNeeded();
		if (showSpecialLocation()) {
			// The reply arrives later in onGetAddressFinished, which draws the marker.
			XLocationManager.requestGetAddress(Latitude, Longitude, this);
			LatLng ll = new LatLng(Latitude, Longitude);
			// Zoom 18 is much closer than the base screen's 12, to show the single place.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 18));
		}
	}

	public View getView(String text, String who) {
		// Inflated with a null root so the view stays detached, as getViewBitmap needs to measure
		// it at its natural size.
		View view = getLayoutInflater().inflate(R.layout.marker_mylocation, null);
		TextView text_text = (TextView) view.findViewById(R.id.tvLocation);
		TextView who_text = (TextView) view.findViewById(R.id.tv);
		text_text.setText(text);
		who_text.setText(who);
		return view;
	}

	public void onGetAddressFinished(RegeocodeAddress ra, boolean bSuccess) {
		// bSuccess is not read: requestGetAddress passes a non-null ra only together with true.
		if (ra != null) {
			// Clearing first means repeated replies leave one marker on the map.
			mMap.clear();
			mMap.addMarker(new MarkerOptions().position(new LatLng(Latitude, Longitude)).icon(
					BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(ra.getFormatAddress(), whoString)))));
		}

	}
}
