// Stand-in for the JiGuang SDK's cn.jiguang.api.utils.JCollectionAuth: the data-collection consent switch,
// a no-op (nothing is collected here).
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean enable) {
    }
}
