package unnamed;

import org.json.JSONObject;

/** Result of a request with a JSON reply: a code and the reply (never null from HttpHelper). */
@FunctionalInterface
public interface JsonCallback {
    void onResult(int code, JSONObject json);
}
