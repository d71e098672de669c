// Stand-in for the AMap SDK's com.amap.api.maps.CameraUpdate: a camera change (new target and/or zoom) that
// AMap.moveCamera/animateCamera apply; made by CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;   // null: keep the target
    final Float zoom;      // null: keep the zoom

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
