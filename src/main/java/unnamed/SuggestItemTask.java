/*
 * Adds an item to a suggestion on the server. On success it also appends the item locally and
 * saves the updated suggestion to the food data repository. The result code and message reach the
 * callback on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public class SuggestItemTask extends CustomerTask<ResultCallback>{
    public String suggestId;
    public String itemName;
    public Activity activity;
    public SuggestItemTask(String suggestId, String itemName, Activity activity){
        this.activity =  activity;
        this.suggestId = suggestId;
        this.itemName = itemName;
    }

    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        StringBuffer url = new StringBuffer("https://203.0.113.10/Customer/AddSuggestItem?SessionID="+customer.getSessionId());
        url.append(String.format("&SuggestID=%s",suggestId));
        // Only the item name is URI-encoded, so spaces or symbols in it do not break the query
        // string.
        url.append(String.format("&Item=%s",android.net.Uri.encode(itemName)));
        HttpHelper.request(url.toString(), new JsonResponseCallback() {
            @Override
            public void onResponse(int status, JSONObject data) {
                // The code starts at -1, so a status-1 response whose Result is not OK reports -1
                // with the BreakPoint message. A non-1 status sets it to 0.
                int cod = -1;
                String msg = "OK";
                if(status == 1){
                    String result = JsonHelper.getString(data, "Result");
                    if(!result.equals("OK")){
                        msg = JsonHelper.getString(data, "BreakPoint");
                    }else{
                        cod = 1;
                        Suggestion s = customer.getSuggestionByKey(suggestId);
                        // The local copy marks the item with a "C: " prefix before the whole
                        // suggestion content is saved again with its shop id and date.
                        s.addItem(String.format("C: %s", itemName));
                        FoodDataRepository.addSuggest(suggestId, s.getShopId(), s.getDate(), s.content);
                    }
                }else{
                    cod = 0;
                    if(status == 0) {
                        msg = data.toString();
                    }else if(status == -1){
                        msg = data.toString();
                    }
                }
                final int code = cod;
                final String message = msg;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(code, message);
                    }
                });

            }
        });
    }
}
