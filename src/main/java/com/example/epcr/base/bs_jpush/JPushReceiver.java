/*
 * Handles arriving push notifications. It reads an order ID and a state from the notification's
 * extras and re-sends them as a local broadcast with action MSG_ORDER_STATE.
 */
package com.example.epcr.base.bs_jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.epcr.task.tk_actor.App;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Logger;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger.log("@@ JPushReceiver.onNotifyMessageArrived...");

        JSONObject json = Logger.parseJson(notificationMessage.notificationExtras);
        // Without a JSON object from the extras, no broadcast is sent.
        if (json == null) {
            return;
        }

        String orderId = Logger.getString(json, "OrderID");
        // Defaults to -1 when missing. Only positive states are put on the intent, so receivers
        // must cope with State and OrderID both being absent.
        int status = Logger.getInt(json, "State", -1);

        Intent intent = new Intent("MSG_ORDER_STATE");
        if (orderId != null) {
            intent.putExtra("OrderID", orderId);
        }
        if (status > 0) {
            intent.putExtra("State", status);
        }
        AppUtils.sendLocalBroadcast(intent);
    }
}
