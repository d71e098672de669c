// Stand-in for the AMap SDK core's com.autonavi.amap.api.mapcore.IGLMapState: the map state a camera update
// message writes.
package com.autonavi.amap.api.mapcore;

public interface IGLMapState {
    void setMapZoomer(float zoom);

    void setMapGeoCenter(double x, double y);

    void setCameraDegree(float degree);

    void setMapAngle(float angle);
}
