// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress: no address database
// here, so the parts are computed from the point itself, each finer than the one before, e.g. for
// 31.253315,121.489482: "31-121省", "31.2-121.4市", "31.25-121.48区", "31.253-121.489街道", street
// "31.2533-121.4894路", number "894号". The same point always gives the same address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeAddress {
    private final String province, city, district, township;
    private final StreetNumber streetNumber;

    public RegeocodeAddress(LatLonPoint point) {
        double lat = point.getLatitude(), lng = point.getLongitude();
        province = part(lat, lng, 0) + "省";
        city = part(lat, lng, 1) + "市";
        district = part(lat, lng, 2) + "区";
        township = part(lat, lng, 3) + "街道";
        streetNumber = new StreetNumber(part(lat, lng, 4) + "路", (Math.floorMod((long) Math.floor(lng * 1e4), 1000L)) + "号");
    }

    private static String part(double lat, double lng, int decimals) {
        double f = Math.pow(10, decimals);
        String fmt = "%." + decimals + "f-%." + decimals + "f";
        return String.format(Locale.ROOT, fmt, Math.floor(lat * f) / f, Math.floor(lng * f) / f);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    /** The whole address as one text (province to house number). */
    public String getFormatAddress() {
        return province + city + district + township + streetNumber.getStreet() + streetNumber.getNumber();
    }
}
