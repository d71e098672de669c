package unnamed;

import android.app.Activity;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.example.epcr.task.tk_actor.App;

import org.json.JSONObject;

/**
 * Logs in with the stored phone and password (returning user, re-login). Delivers (1, Version)
 * on success, (0, Version-or-null) otherwise, on the UI thread.
 */
public class PasswordLoginTask extends CustomerTask<LoginCallback> {

    public Activity activity;

    public PasswordLoginTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback) {
        String phone = customer.getPhone();
        String password = customer.getPassword();
        if (phone == null || password == null) {
            activity.runOnUiThread(() -> callback.onResult(0, null));
            return;
        }

        StringBuffer sb = new StringBuffer("https://203.0.113.10/Customer/Login?Phone=");
        sb.append(Uri.encode(phone));
        sb.append("&Password=");
        sb.append(Uri.encode(password));
        sb.append("&JPushDeviceID=");
        sb.append(JPushInterface.getRegistrationID(App.getAppContext()));

        HttpHelper.get(sb.toString(), (status, json) -> deliverLogin(activity, status, json, callback));
    }

    /**
     * Shared by the login tasks: an OK reply with SessionID, Password and CustomerPhone is stored
     * on the customer (with CustomerID when sent) and gives code 1; the reply's Version goes to
     * the callback on the UI thread.
     */
    public static void deliverLogin(Activity activity, int status, JSONObject json, JsonCallback callback) {
        int code = 0;
        if (status == 1) {
            String result = Logger.getString(json, "Result");
            if ("OK".equals(result)) {
                String sessionID = Logger.getString(json, "SessionID");
                String password = Logger.getString(json, "Password");
                String customerPhone = Logger.getString(json, "CustomerPhone");
                if (sessionID != null && password != null && customerPhone != null) {
                    Customer customer = Customer.getInstance();
                    customer.setPhone(customerPhone);
                    customer.setPassword(password);
                    customer.setSessionId(sessionID);
                    String customerId = Logger.getString(json, "CustomerID");
                    if (customerId != null) {
                        customer.setCustomerId(customerId);
                    }
                    code = 1;
                }
            }
        }
        final int code1 = code;
        final JSONObject version = Logger.getJsonObject(json, "Version");
        activity.runOnUiThread(() -> callback.onResult(code1, version));
    }
}
