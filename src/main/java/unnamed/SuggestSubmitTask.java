package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * Sends a new suggestion to its shop (SubmitSuggest). On OK the suggestion gets its id, date and
 * content (the JSON array of items), is stored before the others in the database and put first in
 * the customer's list; the callback gets (1, "OK"). (-1, BreakPoint) when refused; (0, reply
 * text) when no JSON reply came.
 */
public class SuggestSubmitTask extends ApiRequest {
    public Activity activity;
    public Suggestion suggestion;

    public SuggestSubmitTask(Suggestion suggestion, Activity activity) {
        this.suggestion = suggestion;
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        final Suggestion s = suggestion;
        String url = "https://203.0.113.10/Customer/SubmitSuggest?SessionID=" + customer.getSessionId()
                + "&ShopID=" + s.getShopId() + "&Content=" + Uri.encode(s.getContent());
        HttpHelper.get(url, (status, json) -> {
            int code = 0;
            String message = json.toString();
            if (status == 1) {
                if ("OK".equals(Logger.getString(json, "Result"))) {
                    String id = Logger.getString(json, "SuggestID");
                    s.setSuggestId(id);
                    s.setDate(Logger.getString(json, "Date"));
                    String content = Logger.getString(json, "Content");
                    if (content != null) {
                        s.setContent(content);
                    }
                    String head = customer.getSuggestionCount() > 0 ? customer.getSuggestion(0).getSuggestId() : "null";
                    FoodDataRepository.SuggestHelper.addSuggest(id, s.getShopId(), s.getDate(), s.content, head);
                    customer.addSuggestion(s);
                    String opHead = Logger.getString(json, "SuggestOpHead");
                    if (opHead != null) {
                        customer.setSuggestOpHead(opHead);
                    }
                    code = 1;
                    message = "OK";
                } else {
                    code = -1;
                    message = Logger.getString(json, "BreakPoint");
                }
            }
            final int c = code;
            final String m = message;
            activity.runOnUiThread(() -> callback.onResult(c, m));
        });
    }
}
