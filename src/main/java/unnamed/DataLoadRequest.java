/*
 * Asks the server for the favourite shops' questionnaires on a background callback, narrows a
 * successful reply to its questionnaire map, and delivers the code and data on the UI thread.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Loads the questionnaires of the favourite shops (LoadQuestionnaires): (1, the "Questionnaires"
 * object {"<shopId>":[questionnaire...]}); (-1, reply) when refused; (0, reply) when no JSON reply
 * came.
 */
public class DataLoadRequest extends CustomerTask<JsonCallback> {
    public Activity activity;

    public DataLoadRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback) {
        String url = "https://203.0.113.10/Customer/LoadQuestionnaires?SessionID=" + customer.getSessionId();
        HttpHelper.get(url, (status, json) -> {
            int code = CodeRequest.resultCode(status, json);
            JSONObject data = json;
            // On success the callback gets only the "Questionnaires" object, or an empty object
            // when the reply lacks it, so it never receives null. On every other code it gets the
            // raw reply.
            if (code == 1) {
                data = Logger.getObject(json, "Questionnaires");
                if (data == null) {
                    data = new JSONObject();
                }
            }
            final int c = code;
            final JSONObject d = data;
            // The values are copied into final locals so the UI-thread lambda can capture them.
            activity.runOnUiThread(() -> callback.onResult(c, d));
        });
    }
}
