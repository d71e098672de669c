/*
 * Receives the pre-login result started by AppUtils.startOneKeyLogin. On code 7000 it opens the
 * authorization page with LoginAuthCallback as the result listener; any other code reports 0.
 */
package unnamed;

import android.app.Activity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

public class PreLoginCallback implements PreLoginListener {
    /**
     * Package-private, so LoginAuthCallback can reach the listener and activity through its outer
     * reference.
     */
    final CatchModelListener callback;
    final Activity activity;

    public PreLoginCallback(CatchModelListener callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String content) {
        Logger.log("@@ Code.UI.preLogin i: " + code + " s: " + content);
        boolean isLoginViewShown = code == 7000;
        if (isLoginViewShown) {
            AuthPageEventListener pel = new AuthPageEventListener() {
                @Override
                public void onEvent(int eventCode, String eventContent) {
                }
            };
            JVerificationInterface.loginAuth(activity, true, new LoginAuthCallback(this), pel);
        } else {
            callback.onResult(0);
        }
    }
}
