/*
 * Resolves the channel implementation once per process and routes every game call to it. The
 * constructor reads the BF_CHANNEL meta-data string as a fully qualified class name, loads it with
 * the context's class loader and builds it through its no-argument constructor. That class must
 * therefore implement BFSDKImpl and be instantiable that way. getInstance caches the result in a
 * static field, and each forwarding method passes its Activity, which is a Context, through
 * unchanged; the manager adds no checks or state of its own.
 */
package com.galderen.sdk_juhe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;

/**
 * The game's one entry to the channel SDK: loads the BFSDK named by the manifest meta-data
 * BF_CHANNEL and forwards to it.
 */
public class BFSDKManager {
    /**
     * Set by the first getInstance call and kept for the process; LuaHost clears it by reflection
     * to simulate a new launch.
     */
    private static BFSDKManager instance;
    /**
     * The constructor either assigns this or throws, so the forwarders use it without null checks.
     */
    private final BFSDKImpl sdk;

    private BFSDKManager(Context context) {
        String channel = null;
        try {
            // If the application has no meta-data bundle, metaData is null and this throws
            // NullPointerException, which the catch below turns into IllegalStateException.
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("BF_CHANNEL");
            //通过反射加载渠道 BFSDK
            sdk = (BFSDKImpl) context.getClassLoader().loadClass(channel).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure ends up here, including a class that is not a BFSDKImpl
            // (ClassCastException), so callers see one unchecked exception with the cause
            // attached; channel prints as null when the read itself failed.
            throw new IllegalStateException("BF_CHANNEL " + channel + " cannot be loaded", e);
        }
    }

    /**
     * Synchronized, so two threads cannot each build a channel instance. Only the first caller's
     * context is used, and the constructor only reads from it.
     */
    public static synchronized BFSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new BFSDKManager(context.getApplicationContext());
        }
        return instance;
    }

    public void initApplication(Application application) {
        // Binds to the Application overload of BFSDKImpl.initApplication, not the Context one,
        // because the argument's static type is Application.
        sdk.initApplication(application);
    }

    public void onCreate(Activity activity) {
        sdk.onCreate(activity);
    }

    public void onStart(Activity activity) {
        sdk.onStart(activity);
    }

    public void onRestart(Activity activity) {
        sdk.onRestart(activity);
    }

    public void onResume(Activity activity) {
        sdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        sdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        sdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        sdk.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        sdk.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        sdk.onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        sdk.onKeyDown(activity, keyCode, event);
    }

    public void onBackPressed(Activity activity) {
        sdk.onBackPressed(activity);
    }

    /**
     * The channel reports the login result through listener.
     */
    public void login(Activity activity, boolean isShowClose, OnLoginCallback listener) {
        sdk.login(activity, isShowClose, listener);
    }

    public void logout(Activity activity) {
        sdk.logout(activity);
    }

    /**
     * The channel reports the payment result through payCallback.
     */
    public void pay(Activity activity, PayParam payParam, OnPayCallback payCallback) {
        sdk.pay(activity, payParam, payCallback);
    }

    public void updateGameRoleData(Activity activity, RoleInfo roleInfo) {
        sdk.updateGameRoleData(activity, roleInfo);
    }
}
