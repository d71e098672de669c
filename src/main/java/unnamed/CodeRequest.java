package unnamed;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Asks the server to send an SMS login code to a phone. (1, "OK") when sent, (-1, BreakPoint) when
 * refused, (0, reply text) when the server could not be reached.
 */
public class CodeRequest extends ApiRequest {

    public Activity activity;
    public String phone;

    public CodeRequest(String phone, Activity activity) {
        this.phone = phone;
        this.activity = activity;
    }

    @Override
    public void execute(Customer customer, ResultCallback callback) {
        String url = "https://203.0.113.10/Customer/SendCode?Phone=" + Uri.encode(phone);
        HttpHelper.get(url, (status, json) -> {
            int code = resultCode(status, json);
            String message = code == 1 ? "OK" : resultMessage(status, json);
            activity.runOnUiThread(() -> callback.onResult(code, message));
        });
    }

    /** 1 for an OK reply, -1 for a refusal, 0 when no JSON reply came. */
    public static int resultCode(int status, JSONObject json) {
        if (status != 1) return 0;
        return "OK".equals(Logger.getString(json, "Result")) ? 1 : -1;
    }

    /** The refusal's BreakPoint, or the transport error as text. */
    public static String resultMessage(int status, JSONObject json) {
        if (status == 1) {
            String breakPoint = Logger.getString(json, "BreakPoint");
            return breakPoint != null ? breakPoint : "";
        }
        return String.valueOf(json);
    }
}
