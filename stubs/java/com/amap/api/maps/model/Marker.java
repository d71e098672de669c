// Stand-in for the AMap SDK's com.amap.api.maps.model.Marker: a marker on the map as a plain object; every
// set value reads back, remove() takes it off its map.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final boolean flat;
    private final float alpha;
    private final float zIndex;
    private final float anchorU, anchorV;
    private boolean clickable = true;
    private boolean visible = true;
    private boolean removed;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon();
        draggable = options.isDraggable();
        flat = options.isFlat();
        alpha = options.getAlpha();
        zIndex = options.getZIndex();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isFlat() {
        return flat;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void remove() {
        removed = true;
    }

    /** Stand-in read-back: true once remove() was called (the map then no longer lists it). */
    public boolean isRemoved() {
        return removed;
    }
}
