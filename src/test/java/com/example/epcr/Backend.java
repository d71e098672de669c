package com.example.epcr;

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
