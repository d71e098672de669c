// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeResult: the result of a forward
// geocode, which nothing here asks for (only named by the listener interface).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
