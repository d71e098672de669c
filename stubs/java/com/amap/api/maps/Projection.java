// Stand-in for the AMap SDK's com.amap.api.maps.Projection: a plain linear mapping between screen pixels and
// LatLng for one camera (target at the view's centre, 256*2^zoom/360 pixels a degree on both axes, y grows
// south); fromScreenLocation and toScreenLocation are inverses (up to the pixel rounding of Point).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final LatLng target;
    private final double pxPerDegree;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.pxPerDegree = pixelsPerDegree(zoom);
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256.0 * Math.pow(2, zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = width / 2.0 + (latLng.longitude - target.longitude) * pxPerDegree;
        double y = height / 2.0 - (latLng.latitude - target.latitude) * pxPerDegree;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    LatLng at(double x, double y) {
        return new LatLng(target.latitude - (y - height / 2.0) / pxPerDegree,
            target.longitude + (x - width / 2.0) / pxPerDegree);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(at(0, height), at(width, 0)));
    }
}
