/*
 * Adapts the game's channel-neutral SDK interface to the QuickSDK library. onCreate reads channel
 * parameters from the manifest meta-data. It then registers notifiers for init, login, logout,
 * account switch, payment and exit, and initializes the library, either directly or after a
 * privacy prompt whose acceptance is remembered in the activity's preferences. Most lifecycle
 * forwards use the activity stored by onCreate, so onCreate must run before them. Login has two
 * stages: the library's result is saved in fields and checked against a server on a background
 * task, and only that check's answer reaches the caller's login callback.
 */
package com.galderen.sdk_channel.channel_bq_quick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.base.GetDataImpl;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galderen.sdk_juhe.utils.LoggerUtils;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BFSDK implements BFSDKImpl {
    /**
     * Set in onCreate by casting its context. Most library calls here pass this field, so it stays
     * null until onCreate has run.
     */
    public Activity activity;

    private static final String TAG = "Quick demo";
    //渠道参数
    private String mProductCode, mProductKey;
    private String mChannelAppId, mChannelAppKey;
    private int mGameId;
    private boolean mIsQKTest = true;
    private String mbq_androidchannleid;


    /**
     * Default endpoint for the server-side login check. getAppID replaces it when the manifest
     * meta-data supplies CHECK_LOGIN_URL.
     */
    private String checkLoginUrl = "https://api.example/juhe/juhe_quicksdk_checktoken";
    /**
     * user_id and userToken are written by the login notifier on the main thread. The background
     * login check reads them, and it is started only after both are set.
     */
    private String user_id;
    private String userToken;
    private String extra_param;
    /**
     * Holds the callback from the most recent login call. The login notifier and the login check
     * report to this field, so a later login call also redirects any result still pending.
     */
    private OnLoginCallback onLoginCallbacklistener;
    private boolean isInit = false, isSdkInitialized = false;

    //获取渠道参数
    private void getAppID(Context applicationContext) {

        // Reads channel parameters from the application's meta-data. An absent CHECK_LOGIN_URL
        // keeps the initial value, absent ChannelAppId or ChannelAppKey give null, and an absent
        // BF_GAMEID gives 0.
        PackageManager appInfo = applicationContext.getPackageManager();
        try {
            Bundle metaData = appInfo.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;

            if (metaData != null) {
                checkLoginUrl = metaData.getString("CHECK_LOGIN_URL", checkLoginUrl);
                mChannelAppId = metaData.getString("ChannelAppId");
                mChannelAppKey = metaData.getString("ChannelAppKey");
                mGameId = metaData.getInt("BF_GAMEID");
                // String.replace removes every "qk_" occurrence, so "qk_12345" yields "12345". The
                // product code and key are later passed to the library's init.
                mProductCode = metaData.getString("QK_ProductCode").replace("qk_", "");
                mProductKey = metaData.getString("QK_ProductKey").replace("qk_", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name is only logged, and the fields keep whatever values they
            // already had.
            e.printStackTrace();
        }
    }

    @Override
    public void appAttachBaseContext(Context context) {

    }

    @Override
    public void exit(Context context, final OnExitCallback listener) {
        Log.e(TAG, "调用退出游戏");
        // The library decides whether the channel shows its own exit dialog. If it does, the exit
        // notifier from onCreate ends the game on success; otherwise the game's own confirmation
        // dialog below does.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Log.e(TAG, "调用渠道退出游戏");
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes the activity and then ends the process. The negative button has no
                    // listener, so cancelling only dismisses the dialog.
                    activity.finish();
                    System.exit(0);

                }
            }).setNegativeButton("取消", null).show();
            Log.e(TAG, "调用游戏自身退出游戏");
        }
    }

    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void initApplication(Context applicationContext) {


    }

    @Override
    public void login(Context context, boolean isShowClose, OnLoginCallback listener) {
        // Stored before login starts because the notifiers registered in onCreate reply to this
        // field, not to the argument.
        this.onLoginCallbacklistener = listener;
        Log.e(TAG, "调用SDK登录");
        // The outcome arrives asynchronously through the login notifier set in onCreate.
        User.getInstance().login(activity);

    }

    @Override
    public void logout(Context context) {
        // The outcome comes back through the logout notifier, which sends an account-change
        // broadcast instead of calling back.
        User.getInstance().logout(activity);

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Context context) {
        Log.e(TAG, "调用退出游戏");
        // Same exit flow as exit, here triggered by the back key.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Log.e(TAG, "调用渠道退出游戏");
            Sdk.getInstance().exit(activity);

        } else {
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    System.exit(0);

                }
            }).setNegativeButton("取消", null).show();
            Log.e(TAG, "调用游戏自身退出游戏");

        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    @Override
    public void onCreate(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        activity = (Activity) context;

        Log.e(TAG, "调用SDK初始化");
        //获取渠道参数
        getAppID(context);

        // Activity-private preferences hold the isGrant flag, so consent is remembered per
        // activity class.
        final SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);


        // Only the exact string "1" turns on the privacy prompt below. Null or any other value
        // skips it.
        String needAgreement = Extend.getInstance().getExtrasConfig("needAgreement");
        QuickSDK.getInstance().setIsLandScape(true);

        // Every notifier is registered before any init call further down, so each one is in place
        // when init runs.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() { // 设置初始化回调
            @Override
            public void onSuccess() {
                // The game gets the agreement broadcast only after a successful init. A failed
                // init is just logged.
                sendBroadAgreement(context);
                Log.e(TAG, "初始化成功");

            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "初始化失败");
            }

        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() { // 设置登陆注册回调
            @Override
            public void onSuccess(UserInfo userInfo) {

                // Kept in fields because the AsyncTask reads them in the background. They are not
                // cleared when a later login fails.
                user_id = userInfo.getUID();
                userToken = userInfo.getToken();
                Log.e(TAG, "quick登录成功" + " Id:" + userInfo.getUID());

                // On success the caller's login callback is reached only through this server check.
                new loginCheckAsyncTask().execute();
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "quick登录失败");
                // Failure and cancel both report code 0. On failure, the library's first message
                // string becomes the reason.
                onLoginCallbacklistener.onLoginFailure(0, s);
            }

            @Override
            public void onCancel() {
                onLoginCallbacklistener.onLoginFailure(0, "quick登录取消");
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() { // 设置退出登录回调
            @Override
            public void onSuccess() {
                Log.e(TAG, "quick退出登录成功");
                // The switch-account notifier sends the same action and content, so the broadcast
                // alone does not tell a logout from an account switch.
                Intent intent = new Intent();
                intent.setAction("com.galderen.sdk_channel.BFSDKChangeAccount");
                intent.putExtra("content", "1");
                context.sendBroadcast(intent);
                Log.e("gameSdk", "切换账号");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "quick退出登录失败");
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.e(TAG, "quick切换账号成功");
                // Same broadcast as the logout case. The new UserInfo is neither stored nor passed
                // on.
                Intent intent = new Intent();
                intent.setAction("com.galderen.sdk_channel.BFSDKChangeAccount");
                intent.putExtra("content", "1");
                context.sendBroadcast(intent);
                Log.e("gameSdk", "切换账号");

            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "quick切换账号失败");
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "quick切换账号取消");
            }
        });


        // Payment results are only logged. The OnPayCallback given to pay is not called anywhere
        // in this class.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() { // 设置支付回调
            @Override
            public void onSuccess(String s, String s1, String s2) {
                Log.e(TAG, "quick支付成功"); // 充值成功之后的回调
            }

            @Override
            public void onFailed(String s, String s1, String s2) {
                Log.e(TAG, "quick支付失败");
            }

            @Override
            public void onCancel(String s) {
                Log.e(TAG, "quick支付取消");
            }
        });

        // Fires after the channel's own exit dialog is confirmed, and ends the process the same
        // way as the game's dialog.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() { // 设置退出回调
            @Override
            public void onSuccess() {
                Log.e(TAG, "quick退出成功"); // 退出成功之后的回调
                activity.finish();
                System.exit(0);

            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "quick退出失败");
            }
        });

        //首次授权

        if ("1".equals(needAgreement)) {
            Log.e(TAG, "需要协议弹窗:" + needAgreement);
            // Once the prompt has been accepted, later launches initialize straight away without
            // showing it.
            if (sp.getBoolean("isGrant", false)) {
                Sdk.getInstance().init(activity, mProductCode, mProductKey);
                Sdk.getInstance().onCreate(activity);
                Log.e(TAG, "已授权");
            } else {
                Sdk.getInstance().showPrivace(activity, new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // commit writes synchronously, so the flag is stored before init starts.
                        sp.edit().putBoolean("isGrant", true).commit();
                        Sdk.getInstance().init(activity, mProductCode, mProductKey);
                        Sdk.getInstance().onCreate(activity);
                        Log.e(TAG, "授权成功");
                    }

                    @Override
                    public void onFailed(Object... objects) {
                        // Declining the privacy prompt closes the game, and the library is not
                        // initialized.
                        try {
                            activity.finish();
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "授权失败");
                    }
                });
            }
        } else {
            Log.e(TAG, "不需要协议弹窗:" + needAgreement);
            // In all three branches init is called with the product code and key, then the
            // library's onCreate.
            Sdk.getInstance().init(activity, mProductCode, mProductKey);
            Sdk.getInstance().onCreate(activity);
        }

    }

    @Override
    public void onDestroy(Context context) {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onKeyDown(Context context, int keyCode, KeyEvent event) {
        Log.e(TAG, "调用了onKeyDown");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        // Passes only the intent. The other lifecycle forwards hand over an activity as well.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Context context) {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Override
    public void onRestart(Context context) {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Context context) {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStart(Context context) {
        // Uses the cast argument rather than the stored activity field.
        Sdk.getInstance().onStart((Activity) context);

    }

    @Override
    public void onStop(Context context) {
        Sdk.getInstance().onStop(activity);

    }

    @Override
    public void onTransparentInter(HashMap<String, Object> stringObjectHashMap) {


    }

    @Override
    public void pay(Context context, PayParam info, OnPayCallback payCallback) {

        Log.e(TAG, "调用SDK充值");

        // Role fields come from PayParam. VIP level, balance and party name are fixed values.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(info.serverid);
        gameRoleInfo.setServerName(info.servername);
        gameRoleInfo.setGameRoleName(info.roleName);
        gameRoleInfo.setGameRoleID(info.roleId);
        gameRoleInfo.setGameUserLevel(info.roleLevel);
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setGameBalance("0");// 用户所拥有的游戏币
        gameRoleInfo.setPartyName("无");//工会，帮派

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(info.cp_order);
        orderInfo.setGoodsName(info.productName);
        orderInfo.setGoodsDesc(info.productDesc);
        orderInfo.setCount(1); // 数量
        // info.money must be a decimal string: "6.00" becomes 6.0, and a non-numeric value throws
        // NumberFormatException before any payment starts.
        orderInfo.setAmount(Double.parseDouble(info.money));
        orderInfo.setGoodsID("1");
        //透传参数：角色ID@附加参数@android
        orderInfo.setExtrasParams(info.roleId + "@" + info.attach + "@android");
        Log.e(TAG, "透传参数:" + info.roleId + "@" + info.attach + "@android");
        // The outcome goes to the pay notifier registered in onCreate, not to payCallback.
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }


    //上报角色信息
    @Override
    public void updateGameRoleData(Context context, RoleInfo info) {

        Log.e(TAG, "调用SDK上报角色信息");
        // Same role mapping as pay, plus more role fields set to fixed values. The create time is
        // the current time in seconds; for example, 1700000000123 ms gives "1700000000".
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(info.serverId);
        gameRoleInfo.setServerName(info.serverName);
        gameRoleInfo.setGameRoleName(info.roleName);
        gameRoleInfo.setGameRoleID(info.roleId);
        gameRoleInfo.setGameBalance("0");// 用户所拥有的游戏币
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setGameUserLevel(info.roleLevel);
        gameRoleInfo.setPartyName("无");//工会，帮派
        gameRoleInfo.setRoleCreateTime("" + (System.currentTimeMillis() / 1000)); // 当前时间，单位秒
        gameRoleInfo.setPartyId("0"); // 帮派的ID
        gameRoleInfo.setGameRoleGender("男");// 性别
        gameRoleInfo.setGameRolePower("0");// 用于PK或战斗的战斗力
        gameRoleInfo.setPartyRoleId("0");// 角色在帮派中的id
        gameRoleInfo.setPartyRoleName("帮众");// 角色在帮派中的名称
        gameRoleInfo.setProfessionId("0");// 角色职业
        gameRoleInfo.setProfession("无");// 角色职业名称
        gameRoleInfo.setFriendlist("无");// 角色的好友列表

        // roletype "0" reports a newly created role with the flag true, while "1" (level-up) and
        // "2" (login) report with false. Any other value reports nothing.
        switch (info.roletype) {
            case "0":  //创建角色
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                break;
            case "1": //升级角色
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                break;
            case "2": //登录上报
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                break;
        }
    }

    // 渠道登录检验
    private class loginCheckAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Runs off the main thread. It posts uid and token to checkLoginUrl and returns the raw
         * response body.
         */
        @Override
        protected String doInBackground(String... strings) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", user_id);
            params.put("token", userToken);
            return GetDataImpl.getInstance().sendPostURL(checkLoginUrl, params);
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            try {
                Log.e("loginCheck", "result:::" + content);
                // The body must be a JSON object with code and msg keys. An unparsable body or a
                // missing key throws JSONException, which is reported as a login failure with the
                // exception message.
                JSONObject jsonObject = new JSONObject(content);
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                LoggerUtils.i("登录二次验证返回code:" + code + "  msg:" + msg);
                // Only code "1" counts as success. {"code":"1","msg":"ok"} succeeds, while
                // {"code":"0","msg":"bad token"} passes "bad token" to onLoginFailure.
                if ("1".equals(code)) {
                    LoginResultParam param = new LoginResultParam();
                    // The username is the extras-config value bq_androidchannleid, an underscore
                    // and the uid, for example "1001_abc". Login time and sign are left empty.
                    param.username = Extend.getInstance().getExtrasConfig("bq_androidchannleid") + "_" + user_id;
                    param.logintime = ""; //返回的渠道登录时间戳
                    param.sign = ""; //返回的渠道登录sign验证
                    onLoginCallbacklistener.onLoginSuccess(param);
                    LoggerUtils.e("登录成功");
                } else {
                    onLoginCallbacklistener.onLoginFailure(0, msg);
                    LoggerUtils.e("登录失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onLoginCallbacklistener.onLoginFailure(0, e.getMessage());
            }
        }
    }

    //初始化成功后发送协议弹窗广播
    private void sendBroadAgreement(Context context) {
        // Sent only from the init success notifier, with action permission.dialog and content "1".
        Intent intent = new Intent();
        intent.setAction("permission.dialog");
        intent.putExtra("content", "1");
        context.sendBroadcast(intent);
        Log.e(TAG, "进入游戏");
    }
}
