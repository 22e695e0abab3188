/*
 * Application subclass that only runs the default onCreate.
 */
package com.galderen.sdk_channel.channel_87hy;

import android.app.Application;

public class SDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

    }

}
