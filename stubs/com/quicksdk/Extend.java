/* Stand-in for QuickSDK (the channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.quicksdk;

import android.content.pm.PackageManager;

public class Extend {
    private static Extend instance;

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    /** The application's meta-data value of key, as text; null when it is not set. */
    public String getExtrasConfig(String key) {
        try {
            Object value = QuickSdkApplication.context.getPackageManager().getApplicationInfo(
                    QuickSdkApplication.context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
