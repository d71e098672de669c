/*
 * Asks the server to rename one common place, sending the session ID and the URL-encoded place ID
 * and new name in the query string. The JSON reply is turned into a code of 1 or 0 and a
 * description. These are passed to the callback on the activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

public class RenameCommonPlaceTask extends ApiRequest {
  public Activity activity;
  public String commonPlaceId;
  public String newName;

  public RenameCommonPlaceTask(String commonPlaceId, String newName, Activity activity){
    this.activity = activity;
    this.commonPlaceId = commonPlaceId;
    this.newName = newName;
  }

  @Override
  public void execute(final Customer customer, final ResultCallback callback) {
    HttpHelper.request(new StringBuffer("https://203.0.113.1/Customer/RenameCommonPlace?SessionID=")
        .append(Customer.getInstance().getSessionId())
        .append(String.format("&CommonPlaceID=%s", Uri.encode(commonPlaceId)))
        .append(String.format("&NewName=%s", Uri.encode(newName))).toString(),
        new JsonResponseCallback() {
    @Override
    public void onResponse(int status, JSONObject content) {
      String description;
      boolean success;

      // Only status 1 can lead to success, and then only when Result is OK and a
      // CommonPlaceVersion is present.
      if (status == 1){
        String result = Logger.getString(content, "Result");
        String commonPlaceVersion = Logger.getString(content, "CommonPlaceVersion");

        if(result != null && commonPlaceVersion != null && result.equals("OK")){
          ((FoodDataRepository.CommonPlaceHelper) null).updateCommonPlace(commonPlaceId, newName, commonPlaceVersion);
          CommonPlace commonPlace = Customer.getInstance().getCommonPlaceByKey(commonPlaceId);
          commonPlace.setName(newName);
          commonPlace.setVersion(commonPlaceVersion);
          description = "";
          success = true;
        }else{
          // When the server refuses the rename, the reply's BreakPoint field becomes the
          // description.
          description = Logger.getString(content, "BreakPoint");
          success = false;
        }
      }else if(status == 0){
        description = content.toString();
        success = false;
      }else{
        description = content.toString();
        success = false;
      }
      // Copied into final locals so the Runnable below can capture them.
      final int code = success ? 1 : 0;
      final String text = description;

      // The callback runs on the activity's UI thread, not on the thread that delivered the reply.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          callback.onResult(code, text);
        }
      });
    }
  });
  }
}
