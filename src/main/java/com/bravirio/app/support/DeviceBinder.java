/*
 * Sends licence reports to the licence server without blocking the caller. fire wraps this
 * device's id and model in JSON and passes it to send. send queues the HTTP request on
 * DeviceInfo.ioExecutor and returns at once. Callers never see an error, because both methods
 * catch and drop every exception.
 */
package com.bravirio.app.support;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reports to the licence server in the background. Failures are ignored: the app keeps working
 * offline.
 */
public final class DeviceBinder {

    /**
     * Binds the licence at licenseUrl to this device.
     */
    public static void fire(String licenseUrl, String deviceId, String deviceModel) {
        try {
            JSONObject body = new JSONObject();
            body.put("activeDeviceId", deviceId);
            body.put("activeDeviceModel", deviceModel);
            // fire returns as soon as the request is queued, before any network traffic.
            send(licenseUrl, "PATCH", body.toString());
        } catch (Exception ignored) {
            // JSONException cannot happen with string values
        }
    }

    /**
     * Sends body to url on DeviceInfo.ioExecutor. PATCH goes as POST with the method override
     * header, since HttpURLConnection has no PATCH.
     */
    public static void send(String url, String method, String body) {
        DeviceInfo.ioExecutor.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // The five-second connect and read limits stop an unreachable server from holding
                // an ioExecutor thread indefinitely.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                if (method.equals("PATCH")) {
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
                } else {
                    conn.setRequestMethod(method);
                }
                // The body is written as UTF-8 JSON, and the stream is closed by
                // try-with-resources before the response is read.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // getResponseCode sends the request and waits for the reply, but the status code
                // is not checked.
                conn.getResponseCode();
                conn.disconnect();
            } catch (Exception ignored) {
                // The licence server is optional; the next report tries again
            }
        });
    }
}
