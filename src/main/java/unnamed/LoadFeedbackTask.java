package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Loads the customer's feedback thread (LoadFeedback): (1, reply) with its "Feedback" array
 * [{"_id","Item"}] oldest first; (-1, reply) when refused; (0, reply) when no JSON reply came.
 */
public class LoadFeedbackTask extends CustomerTask<JsonCallback> {
    public Activity activity;

    public LoadFeedbackTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback) {
        String url = "https://203.0.113.10/Customer/LoadFeedback?SessionID=" + customer.getSessionId();
        HttpHelper.get(url, (status, json) -> {
            final int code = CodeRequest.resultCode(status, json);
            activity.runOnUiThread(() -> callback.onResult(code, json));
        });
    }
}
