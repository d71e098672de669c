/*
 * Sends the new signature, URL-encoded alongside the session id, to UpdateSignature through
 * NameUpdateRequest.send, passing a step that sets the same signature on the customer object.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

/** Sets the customer's signature on the server, then on the customer. (1, "") or (<=0, message). */
public class SignatureUpdateRequest extends ApiRequest {

    public Activity activity;
    public String signature;

    public SignatureUpdateRequest(String signature, Activity activity) {
        this.signature = signature;
        this.activity = activity;
    }

    @Override
    public void execute(Customer customer, ResultCallback callback) {
        // Uri.encode stops an '&' or a space in the signature from breaking the query string.
        String url = "https://203.0.113.10/Customer/UpdateSignature?SessionID=" + customer.getSessionId()
                + "&Signature=" + Uri.encode(signature);
        NameUpdateRequest.send(url, activity, customer, () -> customer.setSignature(signature), callback);
    }
}
