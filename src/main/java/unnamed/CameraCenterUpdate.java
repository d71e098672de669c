/*
 * Camera update that takes zoom and geographic center from CameraUtils.buildCameraPair, then sets
 * camera degree and map angle to zero. A null pair leaves the state unchanged, and merging another
 * update does nothing.
 */
package unnamed;

import android.util.Pair;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;

public final class CameraCenterUpdate extends AbstractCameraUpdateMessage {
    @Override
    public final void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage message) {
    }

    @Override
    public final void runCameraUpdate(IGLMapState state) {
        Pair pair = CameraUtils.buildCameraPair(this, this.mapConfig);
        if (pair == null) {
            return;
        }
        // pair.first must be a Float and pair.second an IPoint, or the casts throw.
        state.setMapZoomer(((Float) pair.first).floatValue());
        final Object second = pair.second;
        int i = ((IPoint) second).x;
        IPoint iPoint = (IPoint) pair.second;
        state.setMapGeoCenter(i, iPoint.y);
        state.setCameraDegree(0.0f);
        state.setMapAngle(0.0f);
    }

}
