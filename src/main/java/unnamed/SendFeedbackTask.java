package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * Sends one feedback item (SendFeedback; "$Image" announces a picture): (1, reply) with
 * "FeedbackID" and the upload "Token" for feedback/<FeedbackID>.png; (-1, reply) when refused;
 * (0, reply) when no JSON reply came.
 */
public class SendFeedbackTask extends CustomerTask<JsonCallback> {
    public Activity activity;
    public String item;

    public SendFeedbackTask(String item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback) {
        String url = "https://203.0.113.10/Customer/SendFeedback?SessionID=" + customer.getSessionId()
                + "&Item=" + Uri.encode(item);
        HttpHelper.get(url, (status, json) -> {
            final int code = CodeRequest.resultCode(status, json);
            activity.runOnUiThread(() -> callback.onResult(code, json));
        });
    }
}
