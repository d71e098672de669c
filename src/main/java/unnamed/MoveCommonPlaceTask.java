/*
 * Moves a saved common place from one list position to another on the server and then updates
 * local data. The constructor records the ids of the moving place, its current neighbours and the
 * neighbours at the target slot. It reads them from the Customer singleton before the move
 * happens. execute sends the moving id and the new next-neighbour id. On an OK result it stores
 * the link changes and reports a result code and message to the callback on the UI thread.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public class MoveCommonPlaceTask extends CustomerTask<ResultCallback>{
    public int toPosition;
    public int fromPosition;
    public Activity activity;
    public String currentId, previousId, nextId, targetPreviousId, targetNextId;

    public MoveCommonPlaceTask(int from, int to, Activity activity){
        this.activity = activity;
        this.fromPosition = from;
        this.toPosition = to;
        // Neighbour ids are captured now, before any reordering. A missing neighbour, such as at
        // either end of the list, is recorded as the literal string "null", and that string is
        // what gets sent and stored.
        this.currentId = Customer.getInstance().getCommonPlace(from).getId();
        CommonPlace place = Customer.getInstance().getCommonPlace(from - 1);
        if(place == null){
            this.previousId = "null";
        }else{
            this.previousId = place.getId();
        }
        place = Customer.getInstance().getCommonPlace(from + 1);
        if(place == null){
            this.nextId = "null";
        }else{
            this.nextId = place.getId();
        }
        // When moving down, the place is removed first, so it lands after the place now at to. For
        // example, from 2 to 5 takes neighbours at indices 5 and 6.
        if(from < to){
            //to is previous
            place = Customer.getInstance().getCommonPlace(to);
            if(place == null){
                this.targetPreviousId = "null";
            }else{
                this.targetPreviousId = place.getId();
            }
            place = Customer.getInstance().getCommonPlace(to + 1);
            if(place == null){
                this.targetNextId = "null";
            }else{
                this.targetNextId = place.getId();
            }
        }else{
            // When moving up or staying in place, the place goes before the one at to. For
            // example, from 5 to 2 takes neighbours at indices 1 and 2.
            place = Customer.getInstance().getCommonPlace(to - 1);
            if(place == null){
                this.targetPreviousId = "null";
            }else{
                this.targetPreviousId = place.getId();
            }
            //to is next
            place = Customer.getInstance().getCommonPlace(to);
            if(place == null){
                this.targetNextId = "null";
            }else{
                this.targetNextId = place.getId();
            }
        }
    }
    @Override
    public void execute(final Customer customer, final ResultCallback callback) {
        StringBuffer url = new StringBuffer("https://203.0.113.10/Customer/MoveCommonPlace?SessionID="+customer.getSessionId());
        url.append(String.format("&CommonPlaceID=%s",currentId));
        url.append(String.format("&ToDownID=%s",targetNextId));
        HttpHelper.request(url.toString(), new JsonResponseCallback() {
            @Override
            public void onResponse(int status, JSONObject data) {
                String msg = "OK";
                int cod = 1;
                // A status of 1 means a response was parsed. Its Result field decides between
                // success (code 1) and server refusal (code -1, with the message taken from
                // BreakPoint).
                if(status == 1){
                    String result = JsonHelper.getString(data, "Result");
                    if(result!=null&&result.equals("OK")){
                        cod = 1;
                        FoodDataRepository.addCommonPlaceLinks(currentId, nextId, previousId, targetNextId, targetPreviousId);
                        customer.containsCommonPlacePair(fromPosition, toPosition);
                    }else{
                        cod = -1;
                        msg = JsonHelper.getString(data, "BreakPoint");
                    }
                }else if(status == 0){
                    // Statuses 0 and -1 both report code 0, with the raw response data as the
                    // message.
                    msg = data.toString();
                    cod = 0;
                }else if(status == -1){
                    msg = data.toString();
                    cod = 0;
                }
                final int code = cod;
                final String message = msg;
                // onResult always runs on the activity's UI thread, so the callback may touch
                // views.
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
