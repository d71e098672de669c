/*
 * Deletes one of the customer's common places on the server and reports the outcome to the
 * callback on the activity's UI thread as a code and a message. The constructor fixes which place
 * to delete by looking it up at the given index. execute then sends a GET request with the session
 * ID and that place's ID. The response handler turns the status and JSON into code 1 for success,
 * or code 0 with a message, and it updates the customer's version only on success.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public class DeleteCommonPlaceTask extends CustomerTask<ResultCallback> {
    public Activity activity;

    public int commonPlaceIndex;

    public CommonPlace commonPlace;

    public DeleteCommonPlaceTask(int commonPlaceIndex, Activity activity)
    {
        this.activity=activity;
        this.commonPlaceIndex=commonPlaceIndex;
        // The place is read here, so execute later uses this object's ID even if the list has
        // changed since.
        this.commonPlace=Customer.getInstance().getCommonPlace(commonPlaceIndex);
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback)
    {
        final StringBuffer sb=new StringBuffer("https://203.0.113.10/Customer/DeleteCommonPlace?SessionID=");

        sb.append(Customer.getInstance().getSessionId());

        sb.append(String.format("&CommonPlaceID=%s", this.commonPlace.getId()));

        HttpHelper.get(sb.toString(), new JsonCallback() {
            @Override
            public void onResult(int status, JSONObject json) {
                int code=0;     //错误
                String msg="";

                if (status==1) {
                    String result=Logger.getString(json, "Result");
                    if (result.equals("OK")) {
                        String vcs=Logger.getString(json, "CustomerVersion");

                        FoodDataRepository.CommonPlaceHelper commonPlaceHelper=null;

                        // ID of the entry just before the deleted one; for example, index 2 gives
                        // the ID at index 1, and deleting index 0 gives null.
                        String previousCommonPlaceID=commonPlaceIndex>0 ? Customer.getInstance().getCommonPlace(commonPlaceIndex-1).getId() : null;
                        if (commonPlaceHelper.updateCommonPlaceLinks(previousCommonPlaceID, commonPlace.getId())) {
                            customer.hasCommonPlace(commonPlaceIndex);

                            customer.setVersion(vcs);

                            code = 1;
                        }

                    } else {
                        msg = Logger.getString(json, "BreakPoint");
                    }

                } else if (status==0) {     //服务器返回，发送成功
                    msg=json.toString();

                } else
                {           //服务器未返回，发送失败
                    msg=json.toString();
                }

                final int code1=code;
                final String msg1=msg;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code1, msg1);
                    }
                });
            }
        });
    }
}
