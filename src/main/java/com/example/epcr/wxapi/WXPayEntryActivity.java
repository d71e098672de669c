/*
 * Receives callbacks from the payment SDK. onCreate gets the shared IWXAPI from WxApiFactory and
 * hands it the launching intent, with this activity as the handler for onReq and onResp. For
 * responses of type 5, errCode 0 broadcasts MSG_NEW_ORDER and any other code shows a retry toast.
 * onResp then finishes the activity whatever the response type.
 */
package com.example.epcr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.WxApiFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WxApiFactory.getApi();
        // Exceptions from handling the intent are printed and not rethrown, so a failing intent
        // does not end onCreate with an exception.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq request) {
        Logger.log("@@ WXPayEntryActivity.onReq...");
    }

    @Override
    public void onResp(BaseResp response) {
        Logger.log("@@ WXPayEntryActivity.onResp...");
        int respType = response.getType();
        int errCode = 0;
        if (respType == 5) {
            errCode = response.errCode;
            if (errCode==0) {
                Logger.log("@@ WXPayEntryActivity.onResp.success...");
                AppUtils.sendActionBroadcast("MSG_NEW_ORDER");
            } else {
                Logger.log("@@ WXPayEntryActivity.onResp.fault...");
                // 支付失败, 重试
                AppUtils.showToast("支付失败,请重试.", WXPayEntryActivity.this);
            }
        }
        this.finish();
    }
}
