// Stand-in for the AMap SDK's com.amap.api.maps.model.PolylineOptions: the settings a polyline is made from
// (chainable).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters here are package-private and read only by the Polyline stub, unlike the AMap SDK's
 * PolylineOptions, whose getters are public.
 */
public final class PolylineOptions {
    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    private final List<LatLng> points = new ArrayList<>();
    private LineJoinType lineJoinType = LineJoinType.LineJoinBevel;
    private float width = 10f;
    private boolean dottedLine;
    private int dottedLineType;
    private int color = 0xFF000000;

    public PolylineOptions() {
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        this.lineJoinType = type;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dotted) {
        this.dottedLine = dotted;
        return this;
    }

    public PolylineOptions setDottedLineType(int type) {
        this.dottedLineType = type;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    LineJoinType getLineJoinType() {
        return lineJoinType;
    }

    float getWidth() {
        return width;
    }

    boolean isDottedLine() {
        return dottedLine;
    }

    int getDottedLineType() {
        return dottedLineType;
    }

    int getColor() {
        return color;
    }
}
