/*
 * When the process starts, before any activity runs, fills the shared AppState values and
 * initialises Fresco so SimpleDraweeView images can load. appConfig stays null until
 * MainActivity's first request succeeds.
 */
package com.rs.dhb.base.app;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.rs.dhb.config.APPConfigResult;

public class DhbApplication extends Application {
    public static APPConfigResult.APPConfigData appConfig;

    @Override public void onCreate() {
        super.onCreate();
        AppState.appContext = this;
        AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Fresco.initialize(this);
    }
}
