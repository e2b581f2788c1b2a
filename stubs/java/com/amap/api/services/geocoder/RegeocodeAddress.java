/* Stand-in for AMap search's RegeocodeAddress (see GeocodeSearch). */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String mFormatAddress;

    RegeocodeAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return mFormatAddress;
    }
}
