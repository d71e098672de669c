/*
 * Requests order changes from the server for a customer session and applies them to the stored
 * orders and to the customer's browse entries. syncOrder builds the request URL from the session
 * ID and, when set, orderOpHead. The response callback turns the reply into a result code and
 * error text, and every path reports both through the callback on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncOrderTask extends BaseTask {

    public Activity activity;
    public String orderOpHead;
    public SyncOrderTask(final String orderOpHead, final Activity activity){
        this.activity = activity;
        this.orderOpHead = orderOpHead;
    }
    @Override
    public void syncOrder(final Customer customer,final ResultCallback callback){
        final StringBuffer orderHead = new StringBuffer("https://203.0.113.10/Customer/SyncOrder?SessionID=" + customer.getSessionId());
        // With no orderOpHead, the parameter is left out of the query.
        if (orderOpHead != null) {
            orderHead.append(String.format("&OrderOpHead=%s",orderOpHead));
        }

        HttpHelper.request(orderHead.toString(), new JsonResponseCallback() {
            @Override
            public void onResponse(final int i, final JSONObject jsonObject) {
                // Result codes: 0 for reply status 0, -1 or any other status; -1 when the server
                // marks failure; 1 for success with nothing to apply; 1000 when orders were reset,
                // added or changed.
                int code = 0;
                String errMessage = "";

                if (i == 0) {
                    errMessage = jsonObject.toString();
                }else if (i == 1) {
                    final String result = Logger.optString(jsonObject,"Result");
                    final String orderOpHeadNew = Logger.optString(jsonObject,"OrderOpHead");
                    final JSONArray resetObject = Logger.optArray(jsonObject,"ResetObject");//重置
                    final JSONArray newObject = Logger.optArray(jsonObject,"NewObject");//新增
                    final JSONArray changedObject = Logger.optArray(jsonObject,"ChangedObject");

                    // A non-empty Result or a null OrderOpHead counts as failure, and the
                    // BreakPoint text becomes the error message.
                    if(!result.equals("") || orderOpHeadNew == null){//异常
                        code = -1;
                        errMessage = Logger.optString(jsonObject,"BreakPoint");
                    }else {
                        code = 1;

                        Customer am = customer;

                        final FoodDataRepository.OrderHelper fr = null;//点单助手对象为空
                        boolean  updateFlag = false;//标记是否需要保存orderOpHead

                        // A ResetObject replaces everything. Stored orders and browse entries are
                        // cleared first and refilled from that array only if saving succeeds, and
                        // the new OrderOpHead is always recorded.
                        if (resetObject != null) {
                            code = 1000;
                            fr.clearOrders();
                            am.clearBrowseEntries();
                            if (fr.saveOrders(resetObject)) {
                                am.replaceBrowseEntries(resetObject);
                            }

                            am.setOrderOpHead(orderOpHeadNew);
                        } else {
                            // Without a reset, the new and changed arrays are each applied when
                            // non-empty. E.g. two new orders and an empty changed array give code
                            // 1000 and store the new OrderOpHead, while both empty leave code 1
                            // and keep the old one.
                            if(newObject != null && newObject.length() > 0){//获取新增订单
                                if (fr.saveOrders(newObject)) {
                                    am.mergeBrowseEntries(newObject);
                                }

                                code = 1000;
                                updateFlag = true;
                            }

                            if(changedObject != null && changedObject.length() > 0){//更新订单
                                if (fr.saveOrders(changedObject)) {
                                    am.putBrowseEntries(changedObject);
                                }

                                code = 1000;
                                updateFlag = true;
                            }

                            if(updateFlag) am.setOrderOpHead(orderOpHeadNew);

                        }
                    }
                } else if (i == -1) {
                    errMessage = jsonObject.toString();
                }

                // Final copies are needed because code and errMessage are reassigned above, and
                // the anonymous Runnable can capture only effectively final locals.
                final int code1 = code;
                final String errMessage1 = errMessage;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code1, errMessage1);
                    }
                });
            }
        });
    }
}
