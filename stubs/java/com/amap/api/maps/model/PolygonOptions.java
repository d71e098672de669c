// Stand-in for the AMap SDK's com.amap.api.maps.model.PolygonOptions: the settings a polygon is made from
// (chainable).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters here are package-private and read only by the Polygon stub, unlike the AMap SDK's
 * PolygonOptions, whose getters are public.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float strokeWidth = 10f;
    private float zIndex;
    private boolean usePolylineStroke;
    private int fillColor = 0xFF000000;
    private int strokeColor = 0xFF000000;

    public PolygonOptions() {
    }

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions usePolylineStroke(boolean use) {
        this.usePolylineStroke = use;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    float getStrokeWidth() {
        return strokeWidth;
    }

    float getZIndex() {
        return zIndex;
    }

    boolean isUsePolylineStroke() {
        return usePolylineStroke;
    }

    int getFillColor() {
        return fillColor;
    }

    int getStrokeColor() {
        return strokeColor;
    }
}
