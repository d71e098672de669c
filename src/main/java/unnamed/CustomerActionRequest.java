package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The common shape of the map tasks: GET https://203.0.113.10/Customer/<Action>?SessionID=...,
 * then on {"Result":"OK"} the subclass updates Customer and the database (onOk gives the
 * callback's text), else the text is the BreakPoint (or the reply). onOk and the callback run on
 * the activity's UI thread, the callback with okCode on success, 0 otherwise.
 */
public abstract class CustomerActionRequest extends ApiRequest {
    public Activity activity;

    public CustomerActionRequest(Activity activity) {
        this.activity = activity;
    }

    /** Updates the app after an OK reply; returns the callback's text. */
    public interface OkHandler {
        String apply(JSONObject reply);
    }

    public void send(String action, String query, final int okCode, final ResultCallback callback,
                     final OkHandler onOk) {
        String url = "https://203.0.113.10/Customer/" + action + "?SessionID="
                + Customer.getInstance().getSessionId() + query;
        HttpHelper.request(url, new JsonResponseCallback() {
            @Override
            public void onResponse(int status, JSONObject content) {
                // on the UI thread: onOk changes the Customer lists that on-screen adapters read
                activity.runOnUiThread(() -> {
                    int code = 0;
                    String text;
                    if (status == 1 && "OK".equals(Logger.getString(content, "Result"))) {
                        text = onOk.apply(content);
                        code = okCode;
                    } else if (status == 1) {
                        text = Logger.getString(content, "BreakPoint");
                    } else {
                        text = content.toString();
                    }
                    callback.onResult(code, text);
                });
            }
        });
    }
}
