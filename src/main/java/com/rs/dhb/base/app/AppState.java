/*
 * Process-wide static values shared across screens. appContext and screenWidth are set in
 * DhbApplication.onCreate, and skey stays null until assigned.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppState {
    public static int screenWidth;
    public static String skey;
    public static Context appContext;

    public static void startActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }
}
