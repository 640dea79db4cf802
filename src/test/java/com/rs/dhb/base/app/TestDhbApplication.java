/*
 * Puts SoLoader in test mode before the real application starts, so it skips loading native
 * libraries under Robolectric.
 */
package com.rs.dhb.base.app;

import com.facebook.soloader.SoLoader;

public class TestDhbApplication extends DhbApplication {
    @Override public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
