// Stand-in for the AMap SDK's com.amap.api.maps.UiSettings: the map's control switches, kept as set
// (no controls are drawn here).
package com.amap.api.maps;

/**
 * The setters only store values in private fields with no getters, and no map control, gesture or
 * logo changes, unlike the AMap SDK.
 */
public final class UiSettings {
    private boolean zoomControls = true, compass, myLocationButton, scaleControls, rotateGestures = true, tiltGestures = true;
    private int logoBottomMargin, logoLeftMargin, logoPosition;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setLogoBottomMargin(int px) {
        logoBottomMargin = px;
    }

    public void setLogoLeftMargin(int px) {
        logoLeftMargin = px;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
