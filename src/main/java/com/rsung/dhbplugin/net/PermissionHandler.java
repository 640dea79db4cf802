package com.rsung.dhbplugin.net;

import android.widget.Toast;

import com.rs.dhb.base.app.AppState;

import org.json.JSONObject;

/**
 * Shows the denial message as a long toast through the app context, then reports the same message
 * through networkFailure.
 */
public class PermissionHandler {
    public static void handleDenied(NetworkCallback callback, JSONObject jsonObject, int what, String message,
                                    String url) {
        Toast.makeText(AppState.appContext, message, Toast.LENGTH_LONG).show();
        callback.networkFailure(what, message);
    }
}
