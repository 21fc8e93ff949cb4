/*
 * Sends one form POST per call on a new thread, to the setting apiUrl with the action appended as
 * text. The body must parse as a JSON object. The raw body then goes to onResponse, while any
 * failure (network, HTTP error status, non-JSON body) goes to onFail with status "-1" and the
 * exception text. Both are posted through a Handler on the main looper, so callers may touch
 * views.
 */
package com.syvinia.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import generalClass.MgoConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts form fields to the platform server named in the settings, off the main thread. The JSON
 * answer, or the failure, comes back on the main thread.
 */
public class Api {
    public interface CallBack {
        void onSuccess(String orderNumber, String tradeNumber, String message);
        void onFail(String status, String message);
        void onResponse(String s);
    }

    public void post(final String action, final Map<String, String> fields, final CallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = send(action, fields);
                    // Parsed only as a check: a body that is not a JSON object throws here and is
                    // reported as a failure instead of reaching onResponse.
                    new JSONObject(answer);
                } catch (Exception e) {
                    Log.d("DEBUG_MSG", "api " + action + " : " + e);
                    final String message = e.toString();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail("-1", message);
                        }
                    });
                    // Returning keeps a failed call from also reaching onResponse.
                    return;
                }
                // Copied into a final local so the main-thread runnable can capture it.
                final String body = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body);
                    }
                });
            }
        }).start();
    }

    private String send(String action, Map<String, String> fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Pairs are joined with & in the map's iteration order, with both sides URL-encoded
            // and a null value sent as empty; e.g. a → "x y" and b → null become a=x+y&b=.
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        // getString throws when apiUrl is missing, and post reports that through onFail.
        String url = new MgoConfig().getSettings().getString("apiUrl") + action;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read on a non-empty buffer returns at least one byte, or -1 at the end, so the
                // loop stops at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
