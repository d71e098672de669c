// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient: no positioning here. The
// position is the system property "epcr.location" = "lat,lng" (read at each startLocation). startLocation
// posts one report to the main looper: that position (error code 0, address computed from the point as the
// geocoder stand-in does) when the property is set and the app holds a location permission; else error code
// 12 (no permission) or 4 (property unset or unreadable), with latitude/longitude 0.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocationClient {
    /** The system property holding the stand-in position, "lat,lng". */
    public static final String LOCATION_PROPERTY = "epcr.location";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocation lastKnown;
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        AMapLocation location = locate();
        main.post(() -> {
            if (!started) return;
            lastKnown = location;
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        started = false;
    }

    /** The last report delivered, or null before the first. */
    public AMapLocation getLastKnownLocation() {
        return lastKnown;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return new AMapLocation(0, 0, null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
                    String address = new RegeocodeAddress(new LatLonPoint(lat, lng)).getFormatAddress();
                    return new AMapLocation(lat, lng, address, AMapLocation.LOCATION_SUCCESS);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return new AMapLocation(0, 0, null, AMapLocation.ERROR_CODE_FAILURE_LOCATION);
    }
}
