// Stand-in for the AMap SDK's com.amap.api.maps.model.VisibleRegion: the bounds of what the map view shows
// for its current camera.
package com.amap.api.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
