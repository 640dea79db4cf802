package com.rsung.dhbplugin.net;

import org.json.JSONObject;

/**
 * Receives request outcomes keyed by what; RSungNet calls it on the main thread.
 */
public interface NetworkCallback {
    void networkSuccess(int what, Object o);

    void networkFailure(int what, Object o);

    void permissionDenied(JSONObject jsonObject, int what, String message, String url);
}
