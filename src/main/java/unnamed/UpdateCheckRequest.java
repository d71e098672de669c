/*
 * Checks for a newer app version. It sends the installed version name to CheckUpdate and derives
 * the code and message with CodeRequest's helpers. On success it compares the server's
 * LatestVersion with the current version, then reports on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.example.epcr.task.tk_actor.App;

/**
 * Asks the server for the latest app version: (1, "") when this one is the latest, (1000, download
 * URL) when a newer one exists, (<=0, message) on failure.
 */
public class UpdateCheckRequest extends ApiRequest {

    public Activity activity;

    public UpdateCheckRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Customer customer, ResultCallback callback) {
        String current = App.getVersionName();
        String url = "https://203.0.113.10/Customer/CheckUpdate?Version=" + Uri.encode(current);
        HttpHelper.get(url, (status, json) -> {
            int code = CodeRequest.resultCode(status, json);
            String message = CodeRequest.resultMessage(status, json);
            if (code == 1) {
                String latest = Logger.getString(json, "LatestVersion");
                // Any differing string gives code 1000 with the Url; for example, current "1.2"
                // and latest "1.1" still do. A missing LatestVersion gives (1, "").
                if (latest != null && !latest.equals(current)) {
                    code = 1000;
                    message = Logger.getString(json, "Url");
                } else {
                    message = "";
                }
            }
            final int code1 = code;
            final String message1 = message;
            activity.runOnUiThread(() -> callback.onResult(code1, message1));
        });
    }
}
