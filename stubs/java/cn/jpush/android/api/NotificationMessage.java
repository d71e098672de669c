// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage (the SDK is not served by any
// registry here): a push notification as the receiver gets it; notificationExtras is its JSON extras text.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    public NotificationMessage() {
    }
}
