/*
 * Logs the customer in with a one-key token, sending the URI-encoded token and this device's JPush
 * registration ID in a GET request. The handler sets code 1 and stores phone, password and session
 * ID in the Customer singleton only when status is 1, Result is "OK" and all three fields are
 * present. Otherwise nothing is stored and code stays 0. The "Version" object is then passed with
 * the code to the callback on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.example.epcr.task.tk_actor.App;

import org.json.JSONObject;

public class OneKeyLoginTask extends CustomerTask<JsonCallback> {

    public Activity activity;

    public String token;

    public OneKeyLoginTask(String token, Activity activity) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback) {

        StringBuffer sb = new StringBuffer("https://203.0.113.10/Customer/OneKeyLogin?Token=");

        sb.append(Uri.encode(this.token));

        sb.append("&JPushDeviceID=");
        // Unlike the token, the registration ID is appended without URI encoding.
        sb.append(JPushInterface.getRegistrationID(App.getAppContext()));

        HttpHelper.get(sb.toString(), new JsonCallback() {
            @Override
            public void onResult(int status, JSONObject json) {
                int code = 0;     //错误

                if (status == 1) {
                    String result = Logger.getString(json, "Result");
                    if (result != null && result.equals("OK")) {
                        String sessionID = Logger.getString(json, "SessionID");
                        String password = Logger.getString(json, "Password");
                        String customerPhone = Logger.getString(json, "CustomerPhone");
                        if (sessionID != null && password != null && customerPhone != null) {
                            Customer.getInstance().setPhone(customerPhone);
                            Customer.getInstance().setPassword(password);
                            Customer.getInstance().setSessionId(sessionID);
                            code = 1;
                        }
                    }
                }
                // Read whatever the status, so code 0 results also carry whatever this lookup
                // returns.
                JSONObject versionJson = Logger.getJsonObject(json, "Version");
                final int code1 = code;
                final JSONObject vjs = versionJson;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code1, vjs);
                    }
                });
            }
        });
    }
}
