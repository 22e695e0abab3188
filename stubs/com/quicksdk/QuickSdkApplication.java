/* Stand-in for QuickSDK (the channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.quicksdk;

import android.app.Application;
import android.content.Context;

public class QuickSdkApplication extends Application {
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
