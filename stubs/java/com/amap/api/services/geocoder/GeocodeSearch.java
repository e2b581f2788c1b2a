/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeSearch. The served library
 * reverse-geocodes through AMap's web service, which can't be had here; this one answers from the
 * places the run has registered with addTestPlace: the nearest one within the query's radius, or
 * an address with none when no place is that near.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final List<double[]> sPlaces = new ArrayList<double[]>();
    private static final List<String> sAddresses = new ArrayList<String>();

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    /** Registers the address of a place, as the map service knows it. */
    public static synchronized void addTestPlace(double latitude, double longitude, String address) {
        sPlaces.add(new double[] {latitude, longitude});
        sAddresses.add(address);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /** Answers on the main thread, as the served library does. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest(query)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    private static synchronized String nearest(RegeocodeQuery query) {
        String address = null;
        double best = query.mRadius;
        for (int i = 0; i < sPlaces.size(); i++) {
            double d = metres(query.mPoint.getLatitude(), query.mPoint.getLongitude(), sPlaces.get(i)[0], sPlaces.get(i)[1]);
            if (d <= best) {
                best = d;
                address = sAddresses.get(i);
            }
        }
        return address;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
