package unnamed;

import org.json.JSONObject;

/**
 * Result of a login task: code 1 on success with the login reply's "Version" object (may be
 * null), other codes on failure. A JsonCallback, so login tasks are plain JSON tasks.
 */
@FunctionalInterface
public interface LoginCallback extends JsonCallback {
    void onLoginResult(int code, JSONObject result);

    @Override
    default void onResult(int code, JSONObject json) {
        onLoginResult(code, json);
    }
}
