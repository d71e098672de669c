package unnamed;

import android.app.Activity;
import android.net.Uri;

import cn.jpush.android.api.JPushInterface;

import com.example.epcr.task.tk_actor.App;

/**
 * Logs in with a phone and the SMS code sent to it (the server creates the customer on first
 * login). Same reply and handling as the other login tasks.
 */
public class SmsLoginTask extends CustomerTask<LoginCallback> {

    public Activity activity;
    public String phone;
    public String code;

    public SmsLoginTask(String phone, String code, Activity activity) {
        this.phone = phone;
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void execute(final Customer customer, final JsonCallback callback) {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Customer/SmsLogin?Phone=");
        sb.append(Uri.encode(phone));
        sb.append("&Code=");
        sb.append(Uri.encode(code));
        sb.append("&JPushDeviceID=");
        sb.append(JPushInterface.getRegistrationID(App.getAppContext()));

        HttpHelper.get(sb.toString(), (status, json) -> PasswordLoginTask.deliverLogin(activity, status, json, callback));
    }
}
