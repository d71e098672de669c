// Stand-in for the AMap SDK core's com.autonavi.amap.mapcore.MapConfig: the map state a camera update reads;
// nothing here fills it (only the library copy CameraCenterUpdate names it).
package com.autonavi.amap.mapcore;

public class MapConfig {
}
