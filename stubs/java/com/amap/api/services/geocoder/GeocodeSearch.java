// Stand-in for the AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding without
// a service -- getFromLocationAsyn posts onRegeocodeSearched(result, 1000) to the main looper with an
// address computed from the query's point (see RegeocodeAddress).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** The result code of a successful search. */
    private static final int SUCCESS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(query.getPoint()));
        main.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, SUCCESS);
        });
    }
}
