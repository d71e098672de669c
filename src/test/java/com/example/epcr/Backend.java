package com.example.epcr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Test helper: the backend stand-in (stubs/server/backend/BackendServer), started once per JVM (per
 * Robolectric sandbox class loader) on a loopback port; get() points System property epcr.server at it.
 * Its in-process test API (markPaid, lastCode, session, customerJson, orderJson, setLatestVersion) is
 * described in BackendServer's javadoc.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() { }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start("127.0.0.1", 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("epcr.server", server.url());
        return server;
    }

    /** GET pathAndQuery (already encoded) on the stand-in; its JSON reply. */
    public static JSONObject call(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(get().url() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Draws a picture into file as a PNG: its left half red, its right half blue. */
    public static void drawPicture(File file, int width, int height) throws IOException {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.RED);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Decodes the file stored on the stand-in under key and checks it shows drawPicture's halves. */
    public static void assertStoresPicture(String key) throws IOException {
        Bitmap b;
        try (InputStream in = new URL(get().url() + "/" + key).openStream()) {
            b = BitmapFactory.decodeStream(in);
        }
        if (b == null) throw new AssertionError(key + " is no picture");
        int y = b.getHeight() / 2;
        if (b.getPixel(b.getWidth() / 4, y) != Color.RED || b.getPixel(b.getWidth() * 3 / 4, y) != Color.BLUE)
            throw new AssertionError(key + " doesn't show the drawn picture");
    }

    public static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Idles the main looper until done holds; AssertionError after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
