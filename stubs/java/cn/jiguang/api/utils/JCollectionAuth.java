// Stand-in for the JiGuang SDK's cn.jiguang.api.utils.JCollectionAuth: the data-collection consent switch,
// kept only (nothing is collected here).
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    private static boolean auth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean enable) {
        auth = enable;
    }
}
