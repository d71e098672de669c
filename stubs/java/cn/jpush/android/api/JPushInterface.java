// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: no push service here. getRegistrationID
// gives a stable id (made once per install, kept in the app's preferences; hex, so URL-safe). A push is
// delivered by broadcasting ACTION_RECEIVE_MESSAGE with the JSON extras in EXTRA_EXTRA to the app's
// JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class JPushInterface {
    /** The broadcast action the app's push receiver listens for (see the manifest). */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** The intent extra holding the notification's JSON extras. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** mobile may be null. */
    public static void setMobileNumber(Context context, int sequence, String mobile) {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("RegistrationID", null);
        if (id == null) {
            byte[] b = new byte[8];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x & 0xff));
            id = sb.toString();
            prefs.edit().putString("RegistrationID", id).commit();
        }
        return id;
    }
}
