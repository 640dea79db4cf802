/*
 * Posts form-encoded parameters on a background thread and hands the outcome to a NetworkCallback
 * on the main thread. doPost does the I/O and reduces every outcome to a status code and a body
 * string. answer then picks which callback to call. The what code passes through untouched, so
 * callers can match replies to requests.
 */
package com.rs.dhb.tools.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rsung.dhbplugin.net.NetworkCallback;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class RSungNet {
    public static void doPost(Context context, NetworkCallback callback, String url, int what,
                              Map<String, String> params) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status = 0;
            String body;
            try {
                StringBuilder form = new StringBuilder();
                // Each pair is URL-encoded as key=value followed by &, so the form always ends
                // with a trailing &.
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
                status = connection.getResponseCode();
                // The \A delimiter makes next() return the whole stream as one string. Error
                // statuses read the error stream instead of the input stream.
                body = new Scanner(status < 400 ? connection.getInputStream() : connection.getErrorStream(), "UTF-8")
                        .useDelimiter("\\A").next();
            } catch (Exception e) {
                body = String.valueOf(e);
            }
            int answeredStatus = status;
            String answer = body;
            handler.post(() -> answer(callback, url, what, answeredStatus, answer));
        }).start();
    }

    /**
     * Status 200 goes to networkSuccess with the raw body. Otherwise, a JSON body with status 403
     * goes to permissionDenied. Any other status reports the JSON message field, or the raw body
     * when that field is missing or the body is not JSON.
     */
    private static void answer(NetworkCallback callback, String url, int what, int status, String body) {
        if (status == HttpURLConnection.HTTP_OK) {
            callback.networkSuccess(what, body);
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                callback.permissionDenied(json, what, json.optString("message"), url);
                return;
            }
            body = json.optString("message", body);
        } catch (Exception notJson) {
        }
        callback.networkFailure(what, body);
    }
}
