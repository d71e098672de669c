/*
 * Receives the authorization page result of one-key login. On success it runs a login task with
 * the token through the customer, then reports 1 or 0 to the listener held by PreLoginCallback.
 */
package unnamed;

import android.app.Activity;

import cn.jiguang.verifysdk.api.VerifyListener;

import org.json.JSONObject;

public class LoginAuthCallback implements VerifyListener {
    private final PreLoginCallback outer;

    public LoginAuthCallback(PreLoginCallback outer) {
        this.outer = outer;
    }

    /**
     * A task result code of 1 counts as success: the account response is handled before the
     * listener gets 1, and any other code gives 0.
     */
    public static void handleLoginResult(Activity activity, CatchModelListener callback, int code, JSONObject jsonObject) {
        boolean isLoginHandled = code == 1;
        if (isLoginHandled) {
            AccountLoginHandler.handle(jsonObject, activity, null);
            callback.onResult(1);
        } else {
            callback.onResult(0);
        }
    }

    @Override
    public void onResult(int code, String content, String operator) {
        // on success the content is the login token, so it is not logged
        Logger.log("@@ Code.UI.loginAuth i: " + code + " s: " + (code == 6000 ? "***" : content) + " s1: " + operator);
        // Only code 6000 runs the login task with the token in content; every other code ends the
        // flow with 0.
        if (code == 6000) {
            OneKeyLoginTask task = new OneKeyLoginTask(content, outer.activity);
            Customer customer = Customer.getInstance();
            JsonCallback callback = (resultCode, jsonObject) -> {
                handleLoginResult(outer.activity, outer.callback, resultCode, jsonObject);
            };
            customer.accept(task, callback);
        } else {
            outer.callback.onResult(0);
        }
    }
}
