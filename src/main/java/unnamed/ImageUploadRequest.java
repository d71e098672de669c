/*
 * Asks the server for an avatar upload token and hands the result to the callback on the UI
 * thread. On code 1 it stores the reply's IconStamp on the customer and replaces the message with
 * the token.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/**
 * Gets a one-use upload token for the customer's avatar ("customer/<CustomerID>.png"); the reply's
 * new IconStamp is kept on the customer. (1, Token) or (<=0, message).
 */
public class ImageUploadRequest extends ApiRequest {

    public Activity activity;

    public ImageUploadRequest(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Customer customer, ResultCallback callback) {
        // Only the key is passed through Uri.encode. HttpHelper.resolve later swaps this fixed
        // host for its configured server.
        String url = "https://203.0.113.10/Customer/GetUploadToken?SessionID=" + customer.getSessionId()
                + "&Key=" + Uri.encode(String.format("customer/%s.png", customer.getCustomerId()));
        HttpHelper.get(url, (status, json) -> {
            int code = CodeRequest.resultCode(status, json);
            String message = CodeRequest.resultMessage(status, json);
            // On success, a reply without IconStamp leaves the customer's stored stamp unchanged.
            if (code == 1) {
                String iconStamp = Logger.getString(json, "IconStamp");
                if (iconStamp != null) {
                    customer.setIconStamp(iconStamp);
                }
                message = Logger.getString(json, "Token");
            }
            // Copied into a final local because message is reassigned above and the lambda needs
            // an effectively final value.
            final String message1 = message;
            activity.runOnUiThread(() -> callback.onResult(code, message1));
        });
    }
}
