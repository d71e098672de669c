// Stand-in for the AMap SDK's com.amap.api.maps.AMap (the SDK is not served by any registry here): the map
// model a MapView holds, with no rendering. It keeps the camera (target, zoom clamped to min/max), the
// markers, polygons and polylines as plain objects that read back, and the flags. The map-loaded callback is
// posted to the main looper once after MapView.onCreate; every camera move (moveCamera, animateCamera, a pan
// by touch) applies at once and posts onCameraChange (+ onCameraChangeFinish when the move is over) -- never
// called synchronously. Touches on the MapView reach OnMapTouchListener, then become a tap (onMapClick), a
// long press (onMapLongClick, or a drag of a draggable marker within 24 px), or a pan of the camera.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private static final float MARKER_HIT_PX = 24f;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();

    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private float minZoom = 3f, maxZoom = 20f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    private CustomMapStyleOptions customMapStyle;
    private boolean trafficEnabled, indoorMapShown, buildingsShown = true, mapTextShown = true;

    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerDragListener markerDragListener;
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();

    private boolean loadPosted, destroyed;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void showIndoorMap(boolean show) {
        indoorMapShown = show;
    }

    public void showBuildings(boolean show) {
        buildingsShown = show;
    }

    public void showMapText(boolean show) {
        mapTextShown = show;
    }

    public void setMaxZoomLevel(float level) {
        maxZoom = level;
        if (minZoom > maxZoom) minZoom = maxZoom;
        zoom = clampZoom(zoom);
    }

    public void setMinZoomLevel(float level) {
        minZoom = level;
        if (maxZoom < minZoom) maxZoom = minZoom;
        zoom = clampZoom(zoom);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        if (listener != null) mapClickListeners.add(listener);
    }

    /** Posts a blank image of the view's size (at least 1x1) to the listener. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        main.post(() -> {
            if (destroyed || listener == null) return;
            listener.onMapScreenShot(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options == null ? new MarkerOptions() : options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
        postCameraChange(true);
    }

    /** Applies at once, like moveCamera (no animation here). */
    public void animateCamera(CameraUpdate update) {
        apply(update);
        postCameraChange(true);
    }

    /** Stand-in read-back: the markers on the map (removed ones left out). */
    public List<Marker> getMarkers() {
        markers.removeIf(Marker::isRemoved);
        return new ArrayList<>(markers);
    }

    /** Stand-in read-back: the polygons on the map (removed ones left out). */
    public List<Polygon> getPolygons() {
        polygons.removeIf(Polygon::isRemoved);
        return new ArrayList<>(polygons);
    }

    /** Stand-in read-back: the polylines on the map (removed ones left out). */
    public List<Polyline> getPolylines() {
        polylines.removeIf(Polyline::isRemoved);
        return new ArrayList<>(polylines);
    }

    /** Stand-in read-back: the last value given to showMapText. */
    public boolean isMapTextShown() {
        return mapTextShown;
    }

    // ---- used by MapView ----

    void onCreate() {
        if (loadPosted) return;
        loadPosted = true;
        main.post(() -> {
            if (!destroyed && mapLoadedListener != null) mapLoadedListener.onMapLoaded();
        });
    }

    void onDestroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }

    void touch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
    }

    void click(float x, float y) {
        LatLng at = getProjection().at(x, y);
        for (OnMapClickListener l : new ArrayList<>(mapClickListeners)) l.onMapClick(at);
    }

    /** A long press at (x,y): starts dragging the nearest draggable marker within 24 px, else a long click. */
    Marker longPress(float x, float y) {
        Projection projection = getProjection();
        Marker hit = null;
        double best = MARKER_HIT_PX;
        for (Marker m : getMarkers()) {
            if (!m.isDraggable() || !m.isVisible() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = m;
            }
        }
        if (hit != null) {
            if (markerDragListener != null) markerDragListener.onMarkerDragStart(hit);
        } else if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(projection.at(x, y));
        }
        return hit;
    }

    void dragMarker(Marker marker, float x, float y) {
        marker.setPosition(getProjection().at(x, y));
        if (markerDragListener != null) markerDragListener.onMarkerDrag(marker);
    }

    void endMarkerDrag(Marker marker) {
        if (markerDragListener != null) markerDragListener.onMarkerDragEnd(marker);
    }

    /** Moves the camera so the map follows a finger that moved by (dx,dy) pixels. */
    void panBy(float dx, float dy) {
        double s = Projection.pixelsPerDegree(zoom);
        target = new LatLng(target.latitude + dy / s, target.longitude - dx / s);
        postCameraChange(false);
    }

    void panFinished() {
        CameraPosition position = getCameraPosition();
        main.post(() -> {
            if (!destroyed && cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(position);
        });
    }

    private void apply(CameraUpdate update) {
        if (update == null) return;
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = clampZoom(update.zoom);
    }

    private float clampZoom(float z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    private void postCameraChange(boolean finish) {
        CameraPosition position = getCameraPosition();
        main.post(() -> {
            if (destroyed || cameraChangeListener == null) return;
            cameraChangeListener.onCameraChange(position);
            if (finish) cameraChangeListener.onCameraChangeFinish(position);
        });
    }
}
