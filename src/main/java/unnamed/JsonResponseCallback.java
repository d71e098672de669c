package unnamed;

import org.json.JSONObject;

/**
 * HTTP reply: status 1 = HTTP 200 with a JSON object body, 0 = another reply ({"HttpCode","Body"}),
 * -1 = no reply ({"Error"}). The JSON object is never null.
 */
@FunctionalInterface
public interface JsonResponseCallback {
    void onResponse(int status, JSONObject json);
}
