// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: one location report (error code 0
// = a fix; else no fix, latitude/longitude 0 and no address).
package com.amap.api.location;

public class AMapLocation {
    /** errorCode: a fix. */
    public static final int LOCATION_SUCCESS = 0;
    /** errorCode: no position could be found (the stand-in has none configured). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    /** errorCode: the app lacks the location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final double latitude;
    private final double longitude;
    private final String address;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, String address, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        switch (errorCode) {
            case LOCATION_SUCCESS: return "success";
            case ERROR_CODE_FAILURE_LOCATION_PERMISSION: return "location permission missing";
            default: return "no location";
        }
    }
}
