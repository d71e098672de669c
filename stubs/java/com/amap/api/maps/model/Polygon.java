// Stand-in for the AMap SDK's com.amap.api.maps.model.Polygon: a polygon on the map as a plain object; every
// set value reads back, contains() is an even-odd test over its points, remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private List<LatLng> points;
    private int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final float zIndex;
    private boolean visible = true;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        points = options.getPoints();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean contains(LatLng p) {
        if (p == null || points.size() < 3) return false;
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude)
                in = !in;
        }
        return in;
    }

    public void remove() {
        removed = true;
    }

    /** Stand-in read-back: true once remove() was called (the map then no longer lists it). */
    public boolean isRemoved() {
        return removed;
    }
}
