/*
 * Defines the contract the class named by BF_CHANNEL must fulfil: hooks mirroring an Activity's
 * lifecycle, account and payment operations with callbacks, exit, and a map-based extra call.
 * Every method takes a plain Context, so callers can pass the Activity itself.
 */
package com.galderen.sdk_juhe.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;

import java.util.HashMap;

/**
 * What each channel's BFSDK does for the aggregate SDK; BFSDKManager forwards to it.
 */
public interface BFSDKImpl {
    void appAttachBaseContext(Context context);

    void initApplication(Application application);

    /**
     * A call with an Application argument never selects this overload, because overload resolution
     * prefers the more specific Application version.
     */
    void initApplication(Context applicationContext);

    void onCreate(Context context);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void onKeyDown(Context context, int keyCode, KeyEvent event);

    void onBackPressed(Context context);

    /**
     * The implementation reports back through listener's onLoginSuccess or onLoginFailure.
     */
    void login(Context context, boolean isShowClose, OnLoginCallback listener);

    void logout(Context context);

    void pay(Context context, PayParam payParam, OnPayCallback payCallback);

    void updateGameRoleData(Context context, RoleInfo roleInfo);

    /**
     * OnExitCallback declares no methods, so nothing can be reported back through it.
     */
    void exit(Context context, OnExitCallback onExitCallback);

    void onTransparentInter(HashMap<String, Object> params);
}
