/*
 * Application subclass that keeps the QuickSDK library's own application setup through its super
 * calls. It then hands the application to the game's SDK manager and starts an optional channel
 * component by reflection, catching and logging any failure so startup continues either way.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.galderen.sdk_juhe.BFSDKManager;
import com.quicksdk.QuickSdkApplication;

import java.lang.reflect.Method;

public class MyApplication extends QuickSdkApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the parent's setup comes first.
        BFSDKManager.getInstance(this).initApplication(this);
        try {
            //通过反射初始化 ChannelSdk
            ClassLoader classLoader = getClassLoader();
            // Looked up by name at runtime, so this module compiles without that class. If it is
            // not packaged, ClassNotFoundException lands in the catch below.
            Class clazz = classLoader.loadClass("com.shjuhe.sdk.ChannelSdk");
            //调用静态方法
            Method getInstanceMethod = clazz.getMethod("getInstance");
            // The target is null because getInstance is static.
            Object channelSdk = getInstanceMethod.invoke(null);
            Method initMethod = clazz.getMethod("init", Context.class);
            if (initMethod != null){
                // The component is given the application context, not this instance.
                initMethod.invoke(channelSdk, getApplicationContext());
            }
            Log.e("QA", "onCreate#init: "+ channelSdk);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside init, is only logged.
            e.printStackTrace();
            Log.e("QA-EXCEPTION", "onCreate#init@exception: " + e.getMessage());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }



}
