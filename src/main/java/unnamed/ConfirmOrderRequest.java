package unnamed;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Confirms receipt of an order (ConfirmOrder). The reply goes to the callback on the UI thread:
 * 1 on {"Result":"OK"}, -1 when the server refuses (BreakPoint in the reply), 0 without a reply.
 */
public class ConfirmOrderRequest implements Visitor<JsonCallback> {
    public String orderId;
    public Activity activity;

    public ConfirmOrderRequest(String orderId, Activity activity) {
        this.orderId = orderId;
        this.activity = activity;
    }

    @Override
    public void visit(Customer customer, final JsonCallback callback) {
        String url = "https://203.0.113.10/Customer/ConfirmOrder?SessionID=" + customer.getSessionId()
                + "&OrderID=" + Uri.encode(orderId);
        HttpHelper.request(url, (status, json) -> {
            final int code = CodeRequest.resultCode(status, json);
            activity.runOnUiThread(() -> callback.onResult(code, json));
        });
    }
}
