// Stand-in for the AMap SDK's com.amap.api.maps.model.Polyline: a polyline on the map as a plain object;
// every set value reads back (points as a copy), remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List<LatLng> points;
    private int color;
    private final float width;
    private final boolean dottedLine;
    private boolean visible = true;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        points = options.getPoints();
        color = options.getColor();
        width = options.getWidth();
        dottedLine = options.isDottedLine();
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        removed = true;
    }

    /** Stand-in read-back: true once remove() was called (the map then no longer lists it). */
    public boolean isRemoved() {
        return removed;
    }
}
