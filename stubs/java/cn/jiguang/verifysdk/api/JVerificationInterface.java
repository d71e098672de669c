// Stand-in for the JVerification SDK's cn.jiguang.verifysdk.api.JVerificationInterface, the carrier one-key
// login (a sign-in service: not rebuilt). One-key login is available only when the system property
// "epcr.onekey.phone" names a phone number; then init answers 8000, preLogin 7000 and loginAuth 6000 with a
// login token that the backend stand-in issues for that phone (GET {epcr.server}/Test/OneKeyToken?Phone=..., as
// a carrier's gateway would) and maps back to it at OneKeyLogin. Unset, they answer failure codes (init 8001,
// preLogin 7001, loginAuth 6002) and the app falls back to SMS login. Every answer is posted to the main
// looper; the token is fetched on a background thread. No auth page is shown.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class JVerificationInterface {
    /** The system property naming the phone number one-key login signs in with (unset: unavailable). */
    public static final String PHONE_PROPERTY = "epcr.onekey.phone";

    private static final String OPERATOR = "CM";

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, int timeoutMs, RequestCallback<String> callback) {
        boolean available = phone() != null;
        main().post(() -> {
            if (available) callback.onResult(8000, "init success");
            else callback.onResult(8001, "init failed: one-key login unavailable");
        });
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void preLogin(Context context, int timeoutMs, PreLoginListener listener) {
        boolean available = phone() != null;
        main().post(() -> {
            if (available) listener.onResult(7000, "preLogin success");
            else listener.onResult(7001, "preLogin failed: one-key login unavailable");
        });
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        String phone = phone();
        if (phone == null) {
            main().post(() -> listener.onResult(6002, "loginAuth failed: one-key login unavailable", null));
            return;
        }
        new Thread(() -> {
            String token = fetchToken(phone);
            main().post(() -> {
                if (token != null) listener.onResult(6000, token, OPERATOR);
                else listener.onResult(6001, "loginAuth failed: no token", null);
            });
        }, "jverify-stand-in").start();
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static String phone() {
        String phone = System.getProperty(PHONE_PROPERTY);
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    private static String fetchToken(String phone) {
        String server = System.getProperty("epcr.server", "http://127.0.0.1:8080");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/Test/OneKeyToken?Phone=" + Uri.encode(phone)).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                return "OK".equals(json.optString("Result")) ? json.optString("Token", null) : null;
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
