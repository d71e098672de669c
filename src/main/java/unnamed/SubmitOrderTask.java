/*
 * Submits the order in a GET request carrying the session ID and the order's text form,
 * URI-encoded, after logging the order. The handler maps the reply to a code: 0 when status is not
 * 1, 1 when Result is "OK" and both OrderID and WxBody are present, and -1 for any other status-1
 * reply. The whole response JSON goes to the callback with that code on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

public class SubmitOrderTask extends CustomerTask<JsonCallback> {
    public Activity activity;

    public ShopOrder orderCar;

    public SubmitOrderTask(ShopOrder orderCar, Activity activity)
    {
        this.activity=activity;
        this.orderCar=orderCar;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback)
    {
        StringBuffer sb=new StringBuffer("https://203.0.113.10/Customer/SubmitOrder?SessionID=" + customer.getSessionId());

        sb.append(String.format("&OrderCar=%s", Uri.encode(this.orderCar.toString())));

        Logger.log("@@ CustomerSubmitOrder...");
        Logger.log(String.format("   OrderCar=%s", this.orderCar.toString()));

        HttpHelper.get(sb.toString(), new JsonCallback() {
            @Override
            public void onResult(int status, JSONObject json) {
                int code=0;     //错误
                // Passed on unchanged whatever the code, so the callback gets the full reply and
                // not only the fields checked here.
                final JSONObject data=json;

                if (status==1) {
                    String result=Logger.getString(json, "Result");
                    String orderID=Logger.getString(json, "OrderID");
                    String opHead=Logger.getString(json, "OrderOpHead");
                    JSONObject wxBody=Logger.getJsonObject(json, "WxBody");

                    if (result.equals("OK") && orderID!=null && wxBody!=null) {
                        code = 1;
                    } else {
                        code = -1;
                    }
                }

                final int code1 = code;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code1, data);
                    }
                });
            }
        });
    }
}
