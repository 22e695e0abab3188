/*
 * Connects the aggregate SDK interface to the channel SDK manager: lifecycle hooks show, hide or
 * recheck the floating view, and login, payment and role reports are forwarded to the manager,
 * with its results converted into the aggregate callback types. onCreate must run first with an
 * Activity, because it creates the manager, stores the Activity and registers the switch-account
 * receiver. The shared logout listener relogs the player in through the callback that login
 * stored, so login must have been called before a logout from the floating view. A switch-account
 * broadcast clears the saved login, recycles the manager and sends a change-account broadcast of
 * its own.
 */
package com.galderen.sdk_channel.channel_87hy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.lcvplayad.sdk.WancmsSDKAppService;
import com.lcvplayad.sdk.WancmsSDKManager;
import com.lcvplayad.sdk.domain.LoginErrorMsg;
import com.lcvplayad.sdk.domain.LogincallBack;
import com.lcvplayad.sdk.domain.LogoutErrorMsg;
import com.lcvplayad.sdk.domain.LogoutcallBack;
import com.lcvplayad.sdk.domain.OnLoginListener;
import com.lcvplayad.sdk.domain.OnLogoutListener;
import com.lcvplayad.sdk.domain.OnPaymentListener;
import com.lcvplayad.sdk.domain.PaymentCallbackInfo;
import com.lcvplayad.sdk.domain.PaymentErrorMsg;
import com.lcvplayad.sdk.util.SaveUserInfoManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BFSDK implements BFSDKImpl {

    /**
     * Set once in onCreate; the logout toast, the relogin dialog and both exit dialogs use it
     * rather than the context passed to later calls.
     */
    private Activity mActivity;
    /**
     * Stays null until onCreate runs, which is why updateGameRoleData, login and pay check it
     * first and return early.
     */
    private WancmsSDKManager wancmsSDKManager;
    /**
     * Holds the callback from the most recent login, so the relogin after a floating-view logout
     * reports to the same caller.
     */
    private OnLoginCallback onLoginCallbacklistener;
    SdklBroadcastReceiver switchAccountReceiver;

    @Override
    public void onCreate(Context context) {

        // A repeated onCreate reuses the existing manager instead of fetching it again.
        if (wancmsSDKManager == null) {
            wancmsSDKManager = WancmsSDKManager.getInstance(context);
        }

        // The context must be an Activity; any other context type makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;

        //显示悬浮球
        wancmsSDKManager.showFloatView(onlogoutlistener, mActivity);

        switchAccountReceiver = new SdklBroadcastReceiver();
        // From here on, the SDK's switch-account broadcast reaches SdklBroadcastReceiver for as
        // long as the context keeps it registered.
        context.registerReceiver(switchAccountReceiver, new IntentFilter("com.lcvplayad.sdk.SWITCH_ACCOUNT"));
        Log.e("gamesdk", "onCreate: 注册广播");
    }

    /**
     * Every showFloatView call in this class passes this one listener, so a logout from the
     * floating view always leads to the relogin below.
     */
    private final OnLogoutListener onlogoutlistener = new OnLogoutListener() {
        //退出登录回调
        @Override
        public void logoutSuccess(LogoutcallBack logoutcallBack) {
            Toast.makeText(mActivity, "用户" + logoutcallBack.username + "退出登录", Toast.LENGTH_LONG).show();
            // Passes true where login passes its isShowClose flag.
            wancmsSDKManager.showLogin(mActivity, true, new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack loginCallBack) {
                    //玩吧登录成功回调方法
                    //这里可以拿到登录信息等，用户自己进行处理
                    LoggerUtils.i("sign:" + loginCallBack.sign + " logintime:" + loginCallBack.logintime + " username:" + loginCallBack.username);

                    LoginResultParam loginResultParam = new LoginResultParam();
                    loginResultParam.username = loginCallBack.username;
                    // String concatenation turns logintime into text, because LoginResultParam
                    // stores it as a String.
                    loginResultParam.logintime = "" + loginCallBack.logintime;
                    loginResultParam.sign = loginCallBack.sign;
                    // Goes through the stored field rather than a local listener, so it reaches
                    // whoever called login last.
                    onLoginCallbacklistener.onLoginSuccess(loginResultParam);

                    // Shows the floating view again with the same listener, so a later logout
                    // repeats this logout-and-relogin cycle.
                    wancmsSDKManager.showFloatView(onlogoutlistener, mActivity);
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    //玩吧登录失败回调方法
                    int errcode = loginErrorMsg.code;
                    String errinfo = loginErrorMsg.msg;
                    onLoginCallbacklistener.onLoginFailure(errcode, errinfo);
                }
            });

        }

        @Override
        public void logoutError(LogoutErrorMsg logoutErrorMsg) {
        }
    };


    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
        // isopenfloat is a static switch on the SDK service, so its value is shared across
        // activities.
        if (WancmsSDKAppService.isopenfloat) {
            wancmsSDKManager.showFloatView(onlogoutlistener, (Activity) context);
        } else {
            //临时打开悬浮开关，显示后立即移除并恢复为关闭状态
            WancmsSDKAppService.isopenfloat = true;
            wancmsSDKManager.showFloatView(onlogoutlistener, (Activity) context);
            wancmsSDKManager.removeFloatView();
            // The flag is reset only after the view is removed, so the global switch ends up off,
            // exactly as it was found.
            WancmsSDKAppService.isopenfloat = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onPause(Context context) {

    }


    @Override
    public void onStop(Context context) {

        // Each time the Activity stops, the floating view is taken down; onResume shows it again.
        wancmsSDKManager.removeFloatView();
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // Lets the manager re-check the screen orientation after a configuration change.
        wancmsSDKManager.checkHorizontalAndVertical(context);
    }


    @Override
    public void onKeyDown(Context context, int keyCode, KeyEvent event) {
        // Key events are only logged here; nothing is handled or consumed.
        LoggerUtils.e("onKeyDown():" + event.toString());
    }

    @Override
    public void onBackPressed(Context context) {
        LoggerUtils.e("调用了onBackPressed()");
        // The dialog is built on the Activity stored in onCreate, not on the context passed in.
        new AlertDialog.Builder(mActivity).setTitle("退出")
                .setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                wancmsSDKManager.recycle(mActivity);
                mActivity.finish();
                // The manager is recycled and the Activity finished before System.exit ends the
                // whole process.
                System.exit(0);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void logout(Context context) {
        // Logout only recycles the manager; no callback is told about it.
        wancmsSDKManager.recycle(context);

    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo) {

        if (wancmsSDKManager == null) {
            LoggerUtils.e("渠道统一sdk接口管理为null");
            return;
        }
        String roleid = roleInfo.roleId;//角色ID
        String rolename = roleInfo.roleName;//角色名字
        String rolelevel = roleInfo.roleLevel;//角色等级
        String serverid = roleInfo.serverId;//服务器ID
        String servername = roleInfo.serverName;//服务器名字


        String roletype = roleInfo.roletype;//角色类型

        try {
            // String.valueOf turns each field into text; for a null object field that text is
            // "null".
            JSONObject roledate = new JSONObject();
            roledate.put("gameid", String.valueOf(roleInfo.gameid));
            roledate.put("gamename", String.valueOf(roleInfo.gamename));
            roledate.put("ip", String.valueOf(roleInfo.ip));
            roledate.put("roleLevel", String.valueOf(roleInfo.roleLevel));
            roledate.put("packageinfo", String.valueOf(roleInfo.packageinfo));
            roledate.put("machineid", String.valueOf(roleInfo.machineid));
            roledate.put("roletype", String.valueOf(roletype));
            LoggerUtils.e("聚合上报渠道角色信息=" +
                    "gameid="+roleInfo.gameid+
                    "gamename="+roleInfo.gamename+
                    "ip="+roleInfo.ip+
                    "serverId="+roleInfo.serverId+
                    "serverName="+roleInfo.serverName+
                    "roleId="+roleInfo.roleId+
                    "roleBalance="+roleInfo.roleBalance+
                    "roleLevel="+roleInfo.roleLevel+
                    "roleName="+roleInfo.roleName+
                    "roleCreateTime="+roleInfo.roleCreateTime+
                    "roletype="+roleInfo.roletype+
                    "packageinfo="+roleInfo.packageinfo+
                    "machineid="+roleInfo.machineid);
            // roleLevel reaches the SDK twice, once as an argument and once inside the JSON.
            wancmsSDKManager.setRoleDate(context, roleid, rolename, rolelevel, serverid, servername, roledate);
        } catch (JSONException e) {
            // When building the JSON fails, the error is only printed and setRoleDate is never
            // reached.
            e.printStackTrace();
        }
    }

    @Override
    public void login(Context context, boolean isShowClose, OnLoginCallback listener) {

        if (wancmsSDKManager == null) {
            LoggerUtils.e("渠道统一sdk接口管理为null");
            return;
        }
        // Stored before the login dialog opens, so the logout listener can reuse it later.
        onLoginCallbacklistener = listener;
        wancmsSDKManager.showLogin(context, isShowClose, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack loginCallBack) {
                LoggerUtils.i("sign:" + loginCallBack.sign + " logintime:" + loginCallBack.logintime + " username:" + loginCallBack.username);
                //这里可以拿到登录信息等，用户自己进行处理
                LoginResultParam loginResultParam = new LoginResultParam();
                loginResultParam.username = loginCallBack.username;
                loginResultParam.logintime = "" + loginCallBack.logintime;
                loginResultParam.sign = loginCallBack.sign;
                listener.onLoginSuccess(loginResultParam);

                // The context passed to login is cast to Activity here, so it must be one.
                wancmsSDKManager.showFloatView(onlogoutlistener, (Activity) context);

            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                //玩吧登录失败回调方法
                int errcode = loginErrorMsg.code;
                String errinfo = loginErrorMsg.msg;
                listener.onLoginFailure(errcode, errinfo);
            }
        });
    }

    @Override
    public void pay(Context context, PayParam payParam, OnPayCallback payCallback) {
        if (wancmsSDKManager == null) {
            LoggerUtils.e("渠道统一sdk接口管理为null");
            return;
        }

        String money = payParam.money;
        String roleid = payParam.roleId;
        String serverid = payParam.serverid;
        String productname = payParam.productName;
        String productdesc = payParam.productDesc;
        String attach = payParam.attach;

        System.out.println("124123512351235  money = " +
                money + " roleid = " +
                roleid + " serverid = " +
                serverid + " productname = " +
                productname + " productdesc = " +
                productdesc + " attach = " +
                attach);
        // showPay takes roleid before money, the reverse of the order in which they are read from
        // PayParam above.
        wancmsSDKManager.showPay(context, roleid, money, serverid, productname, productdesc, attach, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                //这里可以拿到支付成功的信息用户自己进行处理
                Double money = Double.valueOf(paymentCallbackInfo.money);

                // Success is reported with the constant 1, whatever amount the SDK returns.
                payCallback.paySuccess(1);
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                int errorcode = paymentErrorMsg.code;
                Double errormoney = Double.valueOf(paymentErrorMsg.money);
                String errormsg = paymentErrorMsg.msg;

                // Only the error code and message are forwarded to the caller.
                payCallback.payError(errorcode, errormsg);
            }


        });

    }

    /**
     * Runs three steps in order: clear the saved login, recycle the manager, then announce the
     * account change.
     */
    class SdklBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("gameSdk", "收到切换账号" + intent.getAction());
            //清除登录凭证并回收SDK，再通知切换账号
            SaveUserInfoManager.getInstance(context).saveAuthCode("", context);
            // Fetches the manager through getInstance with the broadcast's context, not through
            // the field.
            WancmsSDKManager.getInstance(context).recycle(context);

            Intent callOtherIntent = new Intent();
            // Other modules are notified through this action, with the extra "content" set to "1".
            callOtherIntent.setAction("com.galderen.sdk_channel.BFSDKChangeAccount");
            callOtherIntent.putExtra("content", "1");
            context.sendBroadcast(callOtherIntent);
        }
    }

    @Override
    public void onTransparentInter(HashMap<String, Object> params) {

    }

    @Override
    public void initApplication(Application mApplication) {

    }

    @Override
    public void appAttachBaseContext(Context context) {

    }

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void exit(Context context, OnExitCallback onExitCallback) {
        LoggerUtils.e("调用了退出");
        // Shows the same confirmation as onBackPressed; confirming recycles the manager, finishes
        // the Activity and ends the process.
        new AlertDialog.Builder(mActivity).setTitle("退出")
                .setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                wancmsSDKManager.recycle(mActivity);
                mActivity.finish();
                System.exit(0);
            }
        }).setNegativeButton("取消", null).show();
    }

}
