// Stand-in for the AMap SDK's com.amap.api.maps.offlinemap.OfflineMapStatus: the states a city's offline map
// and a download report take (distinct compile-time constants). A city not downloaded is CHECKUPDATES.
package com.amap.api.maps.offlinemap;

public final class OfflineMapStatus {
    public static final int ERROR = -1;
    public static final int LOADING = 0;
    public static final int UNZIP = 1;
    public static final int WAITING = 2;
    public static final int PAUSE = 3;
    public static final int STOP = 5;
    public static final int SUCCESS = 4;
    public static final int CHECKUPDATES = 6;
    public static final int EXCEPTION_NETWORK_LOADING = 101;

    private OfflineMapStatus() {
    }
}
