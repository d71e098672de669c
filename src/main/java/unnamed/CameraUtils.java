package unnamed;

import android.util.Pair;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.MapConfig;

/** Camera update helpers of the map core copies. */
public final class CameraUtils {
    private CameraUtils() {
    }

    /** The (zoom, geo point) of an update, or null when it has no point. */
    public static Pair buildCameraPair(AbstractCameraUpdateMessage message, MapConfig config) {
        if (message.geoPoint == null) return null;
        return Pair.create(message.zoom, message.geoPoint);
    }
}
