/*
 * Submits a questionnaire's answers for a shop. The answers' JSON is URL-encoded into the
 * SubmitQuestionnaire query. The reply becomes a code and a message, which reach the callback on
 * the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * Sends the answers of a questionnaire (SubmitQuestionnaire): (1, "OK"); (-1, BreakPoint) when
 * refused; (0, reply text) when no JSON reply came. Nothing changes locally.
 */
public class SubmitRequest extends ApiRequest {
    public Activity activity;
    public Shop store;
    public Questionnaire questionnaire;

    public SubmitRequest(Shop store, Questionnaire questionnaire, Activity activity) {
        this.store = store;
        this.questionnaire = questionnaire;
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        String url = "https://203.0.113.10/Customer/SubmitQuestionnaire?SessionID=" + customer.getSessionId()
                + "&ShopID=" + store.getShopId() + "&Answer=" + Uri.encode(questionnaire.toAnswerJson());
        HttpHelper.get(url, (status, json) -> {
            int code = 0;
            // The raw reply text stays the message unless status is 1, so a failed request reports
            // what came back, with code 0.
            String message = json.toString();
            if (status == 1) {
                boolean ok = "OK".equals(Logger.getString(json, "Result"));
                // Any Result other than "OK", including a missing one, counts as a refusal with
                // code -1.
                code = ok ? 1 : -1;
                message = ok ? "OK" : Logger.getString(json, "BreakPoint");
            }
            final int c = code;
            final String m = message;
            activity.runOnUiThread(() -> callback.onResult(c, m));
        });
    }
}
