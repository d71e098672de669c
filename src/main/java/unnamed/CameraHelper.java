package unnamed;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map camera helpers (moves, zoom, visibility) and the plane geometry the map pages share
 * (point in polygon, rounded corners in screen pixels).
 */
public final class CameraHelper {
    public static final double FALLBACK_LAT = 31.253315;
    public static final double FALLBACK_LNG = 121.489482;

    private CameraHelper() {
    }

    /** Jumps to the point and keeps the zoom. */
    public static void moveCamera(double lat, double lng, AMap map) {
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    /** Jumps to the point at the zoom. */
    public static void moveCamera(double lat, double lng, float zoom, AMap map) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    public static void moveCameraWithZoom(double lat, double lng, float zoom, AMap map) {
        moveCamera(lat, lng, zoom, map);
    }

    public static void showAt(double lat, double lng, float zoom, AMap map) {
        moveCamera(lat, lng, zoom, map);
    }

    /** Jumps to the saved position, or to the fallback point when either value is not positive. */
    public static void initCamera(double lat, double lng, float zoom, AMap map) {
        if (lat <= 0 || lng <= 0) {
            lat = FALLBACK_LAT;
            lng = FALLBACK_LNG;
        }
        moveCamera(lat, lng, zoom, map);
    }

    /** Animates to the point and keeps the zoom. */
    public static void animateCamera(double lat, double lng, AMap map) {
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }

    public static void animateCameraWithZoom(double lat, double lng, float zoom, AMap map) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    public static void focusOn(double lat, double lng, float zoom, AMap map) {
        animateCameraWithZoom(lat, lng, zoom, map);
    }

    public static void zoomCamera(float zoom, AMap map) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /** Whether the point lies in the region the map shows now. */
    public static boolean isInView(LatLng latLng, AMap map) {
        if (latLng == null) return false;
        return map.getProjection().getVisibleRegion().latLngBounds.contains(latLng);
    }

    /** Even-odd ray cast; false for null or fewer than 3 points. */
    public static boolean containsPoint(List<LatLng> points, LatLng point) {
        if (points == null || point == null || points.size() < 3) return false;
        boolean inside = false;
        int n = points.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double x = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                        / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < x) inside = !inside;
            }
        }
        return inside;
    }

    public static boolean isPointInPolygon(List<LatLng> points, LatLng point) {
        return containsPoint(points, point);
    }

    /**
     * Rounds each corner of the closed outline: the corner is cut at radius (at most half of each
     * adjacent edge) and replaced by segments + 1 points of the quadratic curve cut, corner, cut.
     * Fewer than 3 points are returned as a copy.
     */
    public static List<Point> roundCorners(List<Point> points, float radius, int segments) {
        List<Point> out = new ArrayList<>();
        int n = points.size();
        if (n < 3) {
            for (Point p : points) out.add(new Point(p.x, p.y));
            return out;
        }
        for (int i = 0; i < n; i++) {
            Point prev = points.get((i + n - 1) % n);
            Point cur = points.get(i);
            Point next = points.get((i + 1) % n);
            double[] a = cut(cur, prev, radius);
            double[] b = cut(cur, next, radius);
            for (int s = 0; s <= segments; s++) {
                double t = segments == 0 ? 0 : (double) s / segments;
                double u = 1 - t;
                double x = u * u * a[0] + 2 * u * t * cur.x + t * t * b[0];
                double y = u * u * a[1] + 2 * u * t * cur.y + t * t * b[1];
                out.add(new Point((int) Math.round(x), (int) Math.round(y)));
            }
        }
        return out;
    }

    /** The point at distance min(radius, half the edge) from corner towards other. */
    private static double[] cut(Point corner, Point other, float radius) {
        double dx = other.x - corner.x, dy = other.y - corner.y;
        double len = Math.hypot(dx, dy);
        if (len == 0) return new double[]{corner.x, corner.y};
        double d = Math.min(radius, len / 2);
        return new double[]{corner.x + dx * d / len, corner.y + dy * d / len};
    }
}
