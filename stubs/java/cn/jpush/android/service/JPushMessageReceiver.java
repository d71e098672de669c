// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver: onReceive turns a broadcast
// into onNotifyMessageArrived, with the intent's extra JPushInterface.EXTRA_EXTRA (JSON text) as the
// notification's extras -- so a push can be delivered here by broadcast.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        onNotifyMessageArrived(context, message);
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
