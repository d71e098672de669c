// Stand-in for the AMap SDK's com.amap.api.maps.MapsInitializer: takes the privacy flags the app reports
// (nothing here depends on them).
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
