// Stand-in for the AMap SDK's com.amap.api.maps.model.MarkerOptions: the settings a marker is made from
// (chainable; a null position or icon is allowed).
package com.amap.api.maps.model;

/**
 * The getters here are package-private and read only by the Marker stub, unlike the AMap SDK's
 * MarkerOptions, whose getters are public.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean draggable;
    private boolean flat;
    private float alpha = 1f;
    private float zIndex;
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions() {
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    LatLng getPosition() {
        return position;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }

    boolean isDraggable() {
        return draggable;
    }

    boolean isFlat() {
        return flat;
    }

    float getAlpha() {
        return alpha;
    }

    float getZIndex() {
        return zIndex;
    }

    float getAnchorU() {
        return anchorU;
    }

    float getAnchorV() {
        return anchorV;
    }
}
