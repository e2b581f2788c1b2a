/* Stand-in for AMap search's GeocodeResult (see GeocodeSearch); the app asks for no forward geocoding. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
