package unnamed;

import android.content.Context;

import com.example.epcr.task.tk_actor.App;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's one WeChat API object (real wechat-sdk-android). Without a WeChat app on the device
 * sendReq does nothing, so no payment happens.
 */
public class WxApiFactory {

    /** WeChat open-platform app id of this app: unknown here, a placeholder. */
    public static final String APP_ID = "wx0000000000000000";

    public static IWXAPI api;

    public static void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /** Created from the app context when register never ran (WeChat may start WXPayEntryActivity first). */
    public static IWXAPI getApi() {
        if (api == null) {
            register(App.getAppContext());
        }
        return api;
    }

    public static void sendPayRequest(String partnerId, String timeStamp, String nonceStr, String prepayId, String sign) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        getApi().sendReq(req);
    }
}
