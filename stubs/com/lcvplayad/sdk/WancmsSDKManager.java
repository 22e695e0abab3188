/* Stand-in for the Wancms SDK (the 87hy channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.lcvplayad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lcvplayad.sdk.domain.LogincallBack;
import com.lcvplayad.sdk.domain.LogoutcallBack;
import com.lcvplayad.sdk.domain.OnLoginListener;
import com.lcvplayad.sdk.domain.OnLogoutListener;
import com.lcvplayad.sdk.domain.OnPaymentListener;
import com.lcvplayad.sdk.domain.PaymentCallbackInfo;
import com.lcvplayad.sdk.domain.PaymentErrorMsg;
import com.lcvplayad.sdk.util.SaveUserInfoManager;

import org.json.JSONObject;

import java.util.UUID;

public class WancmsSDKManager {
    private static final String TAG = "WancmsSDK";
    private static WancmsSDKManager instance;
    private String username;
    private View floatView;
    /** No billing here: every payment is unpaid unless a test sets this. */
    public boolean paid;

    public static synchronized WancmsSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new WancmsSDKManager();
        }
        return instance;
    }

    /** Signs in the user of the saved auth code, or a new guest, and opens the float view. */
    public void showLogin(Context context, boolean isShowClose, OnLoginListener listener) {
        SaveUserInfoManager users = SaveUserInfoManager.getInstance(context);
        username = users.getAuthCode().isEmpty() ? "hy" + UUID.randomUUID().toString().substring(0, 8) : users.getAuthCode();
        users.saveAuthCode(username, context);
        WancmsSDKAppService.isopenfloat = true;
        LogincallBack loginCallBack = new LogincallBack();
        loginCallBack.username = username;
        loginCallBack.logintime = System.currentTimeMillis() / 1000;
        loginCallBack.sign = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "showLogin " + username);
        listener.loginSuccess(loginCallBack);
    }

    /** A small view with logout (to the listener) and switch account (a broadcast to the game). */
    public void showFloatView(final OnLogoutListener listener, final Activity activity) {
        if (!WancmsSDKAppService.isopenfloat) {
            return;
        }
        removeFloatView();
        LinearLayout view = new LinearLayout(activity);
        Button logout = new Button(activity);
        logout.setText("退出登录");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatView();
                LogoutcallBack logoutcallBack = new LogoutcallBack();
                logoutcallBack.username = username;
                username = null;
                listener.logoutSuccess(logoutcallBack);
            }
        });
        Button switchAccount = new Button(activity);
        switchAccount.setText("切换账号");
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendBroadcast(new Intent("com.lcvplayad.sdk.SWITCH_ACCOUNT"));
            }
        });
        view.addView(logout);
        view.addView(switchAccount);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        floatView = view;
        Log.i(TAG, "showFloatView");
    }

    public void removeFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
            Log.i(TAG, "removeFloatView");
        }
    }

    /** Signs the user out and closes the float view. */
    public void recycle(Context context) {
        removeFloatView();
        username = null;
        WancmsSDKAppService.isopenfloat = false;
        Log.i(TAG, "recycle");
    }

    public void checkHorizontalAndVertical(Context context) {
        Log.i(TAG, "checkHorizontalAndVertical " + context.getResources().getConfiguration().orientation);
    }

    public void setRoleDate(Context context, String roleid, String rolename, String rolelevel, String serverid,
                            String servername, JSONObject roledate) {
        Log.i(TAG, "setRoleDate " + roleid + " " + rolename + " " + rolelevel + " " + serverid + " " + servername + " " + roledate);
    }

    public void showPay(Context context, String roleid, String money, String serverid, String productname,
                        String productdesc, String attach, OnPaymentListener listener) {
        Log.i(TAG, "showPay " + roleid + " " + money + " " + serverid + " " + productname + " " + attach + (paid ? " paid" : " unpaid"));
        if (paid) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.money = money;
            info.msg = "paid";
            listener.paymentSuccess(info);
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.code = -1;
            error.money = money;
            error.msg = "unpaid";
            listener.paymentError(error);
        }
    }
}
