/*
 * Stand-in for the old (1.x) AMap location SDK's com.amap.api.location.LocationManagerProxy (the
 * 1.x API is served by no registry). There is no location hardware behind it: the device's
 * position is whatever the run sets with setTestLocation, and until one is set it reports
 * nothing.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationManagerProxy {

    private static LocationManagerProxy sInstance;
    private static AMapLocation sLocation;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new CopyOnWriteArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationManagerProxy();
        }
        return sInstance;
    }

    /**
     * Sets the device's position and reports it, on the main thread, to every listener that is
     * asking for updates.
     */
    public static synchronized void setTestLocation(double latitude, double longitude) {
        AMapLocation location = new AMapLocation(LocationProviderProxy.AMapNetwork);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        sLocation = location;
        if (sInstance != null) {
            for (AMapLocationListener listener : sInstance.mListeners) {
                sInstance.report(listener, location);
            }
        }
    }

    /**
     * Registers the listener for updates until removeUpdates. It gets the current position, if
     * one is set, at once (on the main thread), and every later position set.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        // minTime and minDistance are ignored here: every position set reaches the listener, while
        // AMap paces its updates by them.
        mListeners.add(listener);
        AMapLocation location = getLastKnownLocation(provider);
        if (location != null) {
            report(listener, location);
        }
    }

    /**
     * The position last set, or null when none is set.
     */
    public AMapLocation getLastKnownLocation(String provider) {
        synchronized (LocationManagerProxy.class) {
            return sLocation;
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Delivers the position unless the listener stopped its updates before the delivery ran.
     */
    private void report(final AMapLocationListener listener, final AMapLocation location) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mListeners.contains(listener)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
