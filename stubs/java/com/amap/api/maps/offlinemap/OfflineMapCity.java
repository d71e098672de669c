// Stand-in for the AMap SDK's com.amap.api.maps.offlinemap.OfflineMapCity: one city's offline map (name,
// size in bytes, state from OfflineMapStatus, download percentage), kept up to date by OfflineMapManager.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
    private final String city;
    private final long size;
    private int state = OfflineMapStatus.CHECKUPDATES;
    private int completeCode;

    OfflineMapCity(String city, long size) {
        this.city = city;
        this.size = size;
    }

    public String getCity() {
        return city;
    }

    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public int getcompleteCode() {
        return completeCode;
    }

    void setState(int state) {
        this.state = state;
    }

    void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
