/*
 * Wraps the AMap location and geocoding services, plus an HTTP map-image download, behind static
 * helpers that report back through one-method listener interfaces. A location request registers a
 * one-shot listener with the shared location manager and also posts that same listener to the
 * main-thread handler as a 20-second timeout. A fix arriving first removes both; the timeout
 * firing first only removes the updates. Reverse geocoding starts a GeocodeSearch from the main
 * thread. Map images are fetched on an AsyncTask, decoded, and kept in a soft-reference cache
 * keyed by a hash of coordinates, size and zoom, so a repeat request can answer without network
 * traffic while memory allows.
 */
package com.dornevan.gwsc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.base.core.XApplication;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class XLocationManager {

	/**
	 * Single process-wide manager shared by every request; each listener added in
	 * requestGetLocation is removed from it when a fix arrives or its timeout fires.
	 */
	static LocationManagerProxy mAMapLocManager = LocationManagerProxy.getInstance(XApplication.getApplication());

	public static interface OnGetLocationListener {
		public abstract void onGetLocationFinished(AMapLocation l, boolean bSuccess);
	}

	/**
	 * One-shot adapter: as an AMapLocationListener it forwards an AMap fix, and as a Runnable it
	 * is the timeout posted by requestGetLocation. One instance fills both roles, which lets each
	 * path cancel the other by identity.
	 */
	static class XLocationListener implements AMapLocationListener, Runnable {
		OnGetLocationListener mListener;

		public XLocationListener(OnGetLocationListener listener) {
			super();
			this.mListener = listener;
		}

		/**
		 * The plain Location overload and the provider status callbacks are left empty; only the
		 * AMapLocation overload delivers results.
		 */
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(final AMapLocation location) {
			if (mListener != null) {
				// Posting to the main-thread handler makes the caller's listener run on the UI
				// thread.
				XApplication.getApplication().getMainThreadHandler().post(new Runnable() {

					@Override
					public void run() {
						// A null location is reported as failure. After reporting, the listener is
						// unregistered and the pending 20-second timeout is cancelled, so a fix
						// inside the window stops further updates.
						mListener.onGetLocationFinished(location, location != null);
						mAMapLocManager.removeUpdates(XLocationListener.this);
						XApplication.getApplication().getMainThreadHandler().removeCallbacks(XLocationListener.this);
					}
				});
			}

		}

		// Timeout: stop listening if no location arrived in time
		@Override
		public void run() {
			// Runs 20000 ms after the request unless a fix cancelled it; it only stops updates and
			// does not call mListener, so the caller gets no callback in that case.
			mAMapLocManager.removeUpdates(XLocationListener.this);
		}
	}

	public static void requestGetLocation(OnGetLocationListener listener) {
		XLocationListener xlistener = new XLocationListener(listener);
		// Network provider, with updates at least 5000 ms apart and after at least 10 m of
		// movement.
		mAMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork, 5 * 1000, 10, xlistener);
		// The listener itself is the Runnable here, which is what lets onLocationChanged cancel
		// this exact timeout with removeCallbacks.
		XApplication.getApplication().getMainThreadHandler().postDelayed(xlistener, 20 * 1000);
	}

	public static interface OnGetAddressListener {
		public abstract void onGetAddressFinished(RegeocodeAddress ra, boolean bSuccess);
	}

	/**
	 * Success needs a non-null result, address and formatted address; a null RegeocodeResult makes
	 * the listener never get called at all.
	 */
	public static void requestGetAddress(final double latitide, final double longitude, final OnGetAddressListener listener) {
		XApplication.getApplication().getMainThreadHandler().post(new Runnable() {

			@Override
			public void run() {
				// getFromLocationAsyn returns at once; the answer comes later through
				// onRegeocodeSearched.
				GeocodeSearch search = new GeocodeSearch(XApplication.getApplication());
				GeocodeSearch.OnGeocodeSearchListener osl = new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
						if (result != null) {
							RegeocodeAddress ra = result.getRegeocodeAddress();
							if (ra != null) {
								if (ra.getFormatAddress() != null) {
									if (listener != null)
										listener.onGetAddressFinished(ra, true);
								} else {
									if (listener != null)
										listener.onGetAddressFinished(null, false);
								}
							} else {
								if (listener != null)
									listener.onGetAddressFinished(null, false);
							}
						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
					}
				};
				search.setOnGeocodeSearchListener(osl);
				LatLonPoint lp = new LatLonPoint(latitide, longitude);
				// 200 is the search radius around the point, and GeocodeSearch.AMAP selects AMap's
				// coordinate system for it.
				RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
				search.getFromLocationAsyn(query);
			}
		});
	}

	/**
	 * Reads the cached network fix from the shared manager without starting a request; callers
	 * check the result for null.
	 */
	public static AMapLocation getLastKnownLocation() {
		return mAMapLocManager.getLastKnownLocation(LocationProviderProxy.AMapNetwork);
	}

	/**
	 * Keyed by calculateHashCode. SoftReference lets the VM drop bitmaps under memory pressure; a
	 * cleared reference is handled as a cache miss and downloaded again.
	 */
	private static SparseArray<SoftReference<Bitmap>> mMapCodeToImage = new SparseArray<SoftReference<Bitmap>>();

	public static interface OnGetLocationImageListener {
		public abstract void onGetImageFinished(Bitmap bmp, boolean bSuccess);
	}

	public static void requestGetImage(Location l, int width, int height, OnGetLocationImageListener listener) {
		requestGetImage(l.getLatitude(), l.getLongitude(), width, height, listener);
	}

	public static void requestGetImage(final double latitude, final double longitude, final int width, final int height,
			final OnGetLocationImageListener listener) {
		// Default zoom 12, the same level BaseMapActivity uses for its camera.
		requestGetImage(latitude, longitude, width, height, 12, listener);
	}

	public static void requestGetImage(final double latitude, final double longitude, final int width, final int height, final int zoom,
			final OnGetLocationImageListener listener) {
		final int code = calculateHashCode(latitude, longitude, width, height,zoom);
		SoftReference<Bitmap> sf = mMapCodeToImage.get(code);
		Bitmap bmp = null;
		if (sf != null) {
			bmp = sf.get();
		}
		// On a miss the image is downloaded in the background; on a hit the listener is called
		// synchronously, before this method returns.
		if (bmp == null) {
			
			new AsyncTask<Void, Void, Bitmap>() {
				protected android.graphics.Bitmap doInBackground(Void[] p1) {
					// The format string receives latitude and longitude, then zoom, width and
					// height, then latitude and longitude again, so its placeholders must follow
					// that order.
					InputStream is = doGetInputStream(String
							.format(Locale.getDefault(), XApplication.URL_GetLocationImage, latitude, longitude, zoom, width,height,latitude,longitude));
					Bitmap bmp = null;
					try {
						// An OutOfMemoryError while decoding is swallowed after requesting a GC,
						// leaving bmp null so the listener is told the request failed.
						bmp = BitmapFactory.decodeStream(is);
					} catch (OutOfMemoryError e) {
						System.gc();
					} finally {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return bmp;
				};

				protected void onPostExecute(Bitmap result) {
					if (result != null) {
						// Only decoded bitmaps are cached, so a failed download is tried again on
						// the next call.
						mMapCodeToImage.put(code, new SoftReference<Bitmap>(result));
					}
					if (listener != null)
						listener.onGetImageFinished(result, result != null);
				};
			}.execute();
		} else {
			if (listener != null)
				listener.onGetImageFinished(bmp, true);
		}
	}

	/**
	 * Polynomial hash with multiplier 29 that wraps on int overflow. Example: latitude 0.0 and
	 * longitude 0.0 hash to 0, then width 1 gives 1, height 1 gives 1*29+1 = 30, and zoom 12 gives
	 * 30*29+12 = 882.
	 */
	private static int calculateHashCode(double latitude, double longitude, int width, int height,int zoom) {
		int step = 29;
		int code = 0;
		code = Double.valueOf(latitude).hashCode();
		code = code * step + Double.valueOf(longitude).hashCode();
		code = code * step + Integer.valueOf(width).hashCode();
		code = code * step + Integer.valueOf(height).hashCode();
		code = code * step + Integer.valueOf(zoom).hashCode();
		return code;
	}

	/**
	 * Returns the body of a 200 response, or null when the URL is bad, the request throws or the
	 * status differs; the caller closes the stream.
	 */
	public static InputStream doGetInputStream(String strUrl) {
		InputStream is = null;
		HttpResponse response = doConnection(strUrl);
		if (isResponseAvailable(response)) {
			try {
				is = response.getEntity().getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	private static HttpResponse doConnection(String strUrl) {
		HttpResponse response = null;
		try {
			URI uri = new URI(strUrl);
			HttpGet httpGet = new HttpGet(uri);
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Up to 8000 ms to connect and 30000 ms of silence while reading.
			HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			// The system default proxy is used when one is set; otherwise the request connects
			// directly.
			String host = Proxy.getDefaultHost();
			int port = Proxy.getPort(XApplication.getApplication());
			if (!TextUtils.isEmpty(host)) {
				HttpHost proxy = new HttpHost(host, port);
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			response = httpClient.execute(httpGet);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	private static boolean isResponseAvailable(HttpResponse response) {
		// Only status 200 counts; any other code, even another 2xx, is handled as failure.
		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return true;
		} else {
			return false;
		}
	}

}
