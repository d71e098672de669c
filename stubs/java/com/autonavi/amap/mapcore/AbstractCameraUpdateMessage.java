// Stand-in for the AMap SDK core's com.autonavi.amap.mapcore.AbstractCameraUpdateMessage: the base of a
// camera update message (the library copy CameraCenterUpdate extends it; nothing runs one here).
package com.autonavi.amap.mapcore;

import com.autonavi.amap.api.mapcore.IGLMapState;

public abstract class AbstractCameraUpdateMessage {
    public MapConfig mapConfig;
    public float zoom;
    public IPoint geoPoint;

    public abstract void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage message);

    public abstract void runCameraUpdate(IGLMapState state);
}
