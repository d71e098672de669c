// Stand-in for the AMap SDK's com.amap.api.maps.model.LatLngBounds: a south-west/north-east box of points.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        if (point == null) return false;
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
            && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }
}
