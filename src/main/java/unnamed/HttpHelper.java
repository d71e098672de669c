package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The app's HTTP client (the code also names it Http, HttpRequests, WebRequest and WebClient).
 * The fixed server addresses and image hosts the code names are mapped to one server, the system
 * property "epcr.server" (default http://127.0.0.1:8080), read on every request. Replies come on a
 * background thread; callers hop to the UI thread themselves.
 */
public final class HttpHelper {
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /** Runs the requests. */
    private static final Executor executor = Executors.newCachedThreadPool();

    private HttpHelper() {
    }

    /** The server every request goes to, without a trailing slash. */
    public static String baseUrl() {
        return System.getProperty("epcr.server", DEFAULT_SERVER);
    }

    /**
     * Replaces scheme and host of an absolute URL by the server of baseUrl() and percent-encodes
     * the query values (the app puts raw JSON and user text into its queries).
     */
    public static String resolve(String url) {
        if (url == null) {
            return null;
        }
        String rest = url;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            int start = url.indexOf("://") + 3;
            int slash = url.indexOf('/', start);
            int query = url.indexOf('?', start);
            int cut = slash < 0 ? query : (query < 0 ? slash : Math.min(slash, query));
            rest = cut < 0 ? "" : url.substring(cut);
            if (rest.startsWith("?")) {
                rest = "/" + rest;
            }
            rest = baseUrl() + rest;
        }
        int q = rest.indexOf('?');
        if (q < 0) {
            return rest;
        }
        return rest.substring(0, q + 1) + encodeQuery(rest.substring(q + 1));
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /** Keeps [A-Za-z0-9-._~], '&', '=' and %XX; percent-encodes every other char as UTF-8. */
    static String encodeQuery(String query) {
        StringBuilder b = new StringBuilder(query.length() + 16);
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~' || c == '&' || c == '=') {
                b.append(c);
            } else if (c == '%' && i + 2 < query.length() && isHex(query.charAt(i + 1)) && isHex(query.charAt(i + 2))) {
                b.append(c);
            } else {
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < query.length() && Character.isLowSurrogate(query.charAt(end))) {
                    end++;
                }
                for (byte x : query.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    b.append('%').append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(x & 0xF, 16)));
                }
                i = end - 1;
            }
        }
        return b.toString();
    }

    /** GET url; the reply reaches callback on the executor thread. */
    public static void request(final String url, final JsonResponseCallback callback) {
        send(url, "GET", null, callback);
    }

    /** GET url with the reply as (status, json). */
    public static void get(String url, JsonCallback callback) {
        request(url, callback::onResult);
    }

    /** POST body (application/octet-stream) to url; the reply reaches callback as for request. */
    public static void post(String url, byte[] body, JsonResponseCallback callback) {
        send(url, "POST", body, callback);
    }

    private static void send(final String url, final String method, final byte[] body, final JsonResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status;
                JSONObject json;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/octet-stream");
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int httpCode = connection.getResponseCode();
                    InputStream in = httpCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    String text = in == null ? "" : new String(Logger.readBytes(in), StandardCharsets.UTF_8);
                    JSONObject parsed = httpCode == 200 ? Logger.parseJson(text) : null;
                    if (parsed != null) {
                        status = 1;
                        json = parsed;
                    } else {
                        status = 0;
                        json = new JSONObject();
                        Logger.put(json, "HttpCode", httpCode);
                        Logger.put(json, "Body", text);
                    }
                } catch (IOException | RuntimeException e) {
                    status = -1;
                    json = new JSONObject();
                    Logger.put(json, "Error", String.valueOf(e.getMessage()));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                callback.onResponse(status, json);
            }
        });
    }
}
