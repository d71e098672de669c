package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Sets the customer's name on the server, then on the customer. (1, "") or (<=0, message). */
public class NameUpdateRequest extends ApiRequest {

    public Activity activity;
    public String name;

    public NameUpdateRequest(String name, Activity activity) {
        this.name = name;
        this.activity = activity;
    }

    @Override
    public void execute(Customer customer, ResultCallback callback) {
        String url = "https://203.0.113.10/Customer/UpdateName?SessionID=" + customer.getSessionId()
                + "&Name=" + Uri.encode(name);
        send(url, activity, customer, () -> customer.setName(name), callback);
    }

    /** Shared with SignatureUpdateRequest: on an OK reply store runs and a sent CustomerVersion is kept. */
    public static void send(String url, Activity activity, Customer customer, Runnable store, ResultCallback callback) {
        HttpHelper.get(url, (status, json) -> {
            int code = CodeRequest.resultCode(status, json);
            String message = code == 1 ? "" : CodeRequest.resultMessage(status, json);
            activity.runOnUiThread(() -> {
                if (code == 1) {
                    store.run();
                    String version = Logger.getString(json, "CustomerVersion");
                    if (version != null) customer.setVersion(version);
                }
                callback.onResult(code, message);
            });
        });
    }
}
