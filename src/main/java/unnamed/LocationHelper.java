package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.example.epcr.R;
import com.example.epcr.task.tk_actor.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one location client. It keeps the last good fix; one-shot callbacks (requestLocation,
 * start) run on their activity's UI thread after the next result, good or failed, and the listener
 * set with setLocationListener runs on each good fix.
 */
public final class LocationHelper {
    public static AMapLocationClient client;
    public static AMapLocation location;
    public static double latitude;
    public static double longitude;

    public static final List<Runnable> pending = new ArrayList<>();
    public static Activity listenerActivity;
    public static Runnable listener;

    private LocationHelper() {
    }

    /** Creates the client once; later calls do nothing. */
    public static synchronized void init() {
        if (client != null) return;
        try {
            client = new AMapLocationClient(App.getAppContext());
        } catch (Exception e) {
            Logger.log("LocationHelper.init: " + e);
            return;
        }
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                onResult(loc);
            }
        });
    }

    static void onResult(AMapLocation loc) {
        boolean good = loc != null && loc.getErrorCode() == 0;
        if (good) {
            location = loc;
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }
        List<Runnable> once;
        synchronized (pending) {
            once = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : once) r.run();
        if (listenerActivity != null && (listenerActivity.isFinishing() || listenerActivity.isDestroyed())) {
            listenerActivity = null;
            listener = null;
        }
        if (good && listener != null && listenerActivity != null) {
            listenerActivity.runOnUiThread(listener);
        }
    }

    /** Starts a location request; callback (may be null) runs on the activity's UI thread after it. */
    public static void start(Activity activity, Runnable callback) {
        if (callback != null) {
            requestLocation(activity, callback);
        } else {
            startLocation();
        }
    }

    public static void startLocation() {
        init();
        if (client != null) client.startLocation();
    }

    public static void requestLocation(final Activity activity, final Runnable callback) {
        if (callback != null) {
            synchronized (pending) {
                pending.add(() -> activity.runOnUiThread(callback));
            }
        }
        startLocation();
    }

    /** The listener runs on the activity's UI thread on each good fix. */
    public static void setLocationListener(Activity activity, Runnable callback) {
        listenerActivity = activity;
        listener = callback;
        startLocation();
    }

    /** The last good fix's latitude, else 0. */
    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    /** The last good fix, or null. */
    public static AMapLocation getLocation() {
        return location;
    }

    /**
     * The location marker: at the last fix, else at the saved customer location, else at the
     * fallback point; centred, not draggable.
     */
    public static MarkerOptions getMarkerOptions() {
        double lat = latitude, lng = longitude;
        if (lat <= 0 || lng <= 0) {
            Customer customer = Customer.getInstance();
            lat = customer.getLatitude();
            lng = customer.getLongitude();
        }
        if (lat <= 0 || lng <= 0) {
            lat = CameraHelper.FALLBACK_LAT;
            lng = CameraHelper.FALLBACK_LNG;
        }
        Bitmap icon = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.ic_yuan_dian);
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .position(new LatLng(lat, lng))
                .anchor(0.5f, 0.5f)
                .draggable(false);
    }
}
