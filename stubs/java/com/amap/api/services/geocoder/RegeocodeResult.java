/* Stand-in for AMap search's RegeocodeResult (see GeocodeSearch). */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress mAddress;

    RegeocodeResult(RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
