/*
 * Static bridge between the Lua game layer and the login/payment SDK. init pushes a configs
 * message and then an onInited message to Lua. checkPermissions then either requests permissions
 * or goes straight to initSdk; passPermissons and forbitPermissons both end in initSdk, so login
 * proceeds whether permissions were granted or refused. The shared _sdkInited flag makes
 * onSdkInited start loginSDK once, and a loginSDK call made before that reroutes through
 * checkPermissions.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.callback.OnLoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

	public static String _extraParam = "";
	public static String extra_param;
	/**
	 * Set only by onSdkInited; loginSDK reaches the SDK login only once it is true.
	 */
	public static boolean _sdkInited = false;
	public static boolean _sdkInitCalled = false;
	
	private static boolean _realNameOpened = false;
	
	public static PlatformSDK _instance;
    private static String TAG = "TAG_PLATFORMSDK";
    
	public static Boolean isNeedPermissions()
	{
		return Configs.mNeedPermissions;
	}
	
	/**
	 * Dereferences AppActivity.instance, so it must run after that is set; each message is built
	 * in its own try, so a JSON error in configs does not stop onInited.
	 */
	public static void init()
	{
		Log.d(TAG, "通知客户端初始化");
		
		AppActivity.instance.monitorBatteryState();
		
		Log.d(TAG, "设置电池、网络状态成功");
		
		String deviceOS = android.os.Build.VERSION.RELEASE;
		String deviceVender = android.os.Build.MANUFACTURER;
		String deviceId = YileUtil.getUUID();
		String deviceType = android.os.Build.MODEL;
		
		try {
			JSONObject data = new JSONObject();
			data.put("cmd", "configs");
			data.put("mDeviceOs", deviceOS);
			data.put("mDeviceVender", deviceVender);
			data.put("mDeviceId", deviceId);
			data.put("mDeviceType", deviceType);
			data.put("mVersionCode", "1");
			data.put("mVersionName", "1.0.0");
			data.put("mSku", "QIYOU");
			data.put("mPlatformName", "Quick");
			data.put("mDebug", "0");	
			data.put("mPlatformID", "1328");
			data.put("mPlatformFlag", "llwcqbbdzy01");
			data.put("mFenBao", "1");	
			data.put("mLiuHai", APNUtil.hasNotchScreen(AppActivity.instance.getApplicationContext())?"1":"0");
			data.put("mBaiBao", "0");	
			data.put("mLianXiKeFu", "0");	
			LuaJavaBridge.pushPlatformFunc(data.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject data = new JSONObject();
			data.put("cmd", "onInited");
			// "1" only when READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both granted.
			data.put("hasPermissions", (hasPermissions() ? "1" : "0"));
			LuaJavaBridge.pushPlatformFunc(data.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

  public static void onBackPressed() {
	  Log.d(TAG, "——————onBackPressed——————");
	  BFSDKManager.getInstance(AppActivity.instance).onBackPressed(AppActivity.instance);
  }

  /**
	 * 初始化SDK
	 */

	public static void initSdk(int stage)
	{
		Log.d(TAG, "——————intSdk——————>1" + stage +","+_sdkInited );
		
		if (!_sdkInited)
		{
			onSdkInited();
		}
	}

	public static void checkPermissions(int stage) {
		Log.d(TAG, "——————checkPermissions——————>" + isNeedPermissions());
		
		if (isNeedPermissions())
		{
			// requestPermission returns without initialising; only passPermissons or
			// forbitPermissons carry on to initSdk.
			requestPermission();
		} else {
			initSdk(stage);
		}
	}

	public static void switchToolBar(Activity activity, boolean status)
	{
		
	}
	
	/**
	 * The flag is set before loginSDK runs because, with it still false, loginSDK would call
	 * checkPermissions, which without needed permissions comes straight back here and recurses
	 * without end.
	 */
	public static void onSdkInited() {
		if ( !_sdkInited ) {
			_sdkInited = true;
			loginSDK();
		}
	}

	public static void requestPermission()
	{
		Log.d(TAG, "——————requestPermission——————>");
		
		// READ_EXTERNAL_STORAGE is requested but hasPermissions does not check it.
		String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		PermissionsUtils.getInstance().chekPermissions(AppActivity.instance, permissions);
	}
	
	public static void passPermissons() {
		Log.d(TAG, "——————passPermissons——————>");

		initSdk(6);
	}
	
	public static void forbitPermissons() {
		Log.d(TAG, "——————forbitPermissons——————>");		
		
		initSdk(7);
	}
	
	public static boolean hasPermissions() {
		int phoneStatePermission = getReadPhonePermissionState();
		int storagePermission = getWriteExternalStoragePermissionState();

		// States 0 and -1 both count as missing; only 1 means granted.
		if ((phoneStatePermission == 1) 
				&&  (storagePermission ==1)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static int getReadPhonePermissionState() {
		int hasPermission = ContextCompat.checkSelfPermission(AppActivity.instance,Manifest.permission.READ_PHONE_STATE);
		if (hasPermission == PackageManager.PERMISSION_DENIED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.instance, Manifest.permission.READ_PHONE_STATE)) {
				return 0; // 用户拒绝了申请权限
			} else {
				return -1; // 从未申请过权限 or 申请权限被禁止了
			}
		} else {
			return 1; //已获取权限
		}
	}

	public static int getWriteExternalStoragePermissionState() {
		int hasPermission = ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPermission == PackageManager.PERMISSION_DENIED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				return 0; // 用户拒绝了申请权限
			} else {
				return -1; // 从未申请过权限 or 申请权限被禁止了
			}
		} else {
			return 1; //已获取权限
		}
	}
	

	public static void reloginSDK(Activity activity)
	{
	}
	
	public static void loginSDK()
	{
		
		Log.d(TAG, "——————loginSDK——————>" + hasPermissions()+" "+_sdkInited);
		if (!_sdkInited)
		{
			checkPermissions(5);
			return;
		}

		// On success LoginLogic.doLogin gets the username, the token and logintime and sign joined
		// as "logintime|sign"; a failure is only logged.
		BFSDKManager.getInstance(AppActivity.instance).login(AppActivity.instance, true, new OnLoginCallback() {
			@Override
			public void onLoginFailure(int errCode, String msg) {
				Log.d(TAG, "——————loginSDK——————>登录失败 error =" + errCode + "..msg =" + msg);
			}

			@Override
			public void onLoginSuccess(LoginResultParam loginResultParam) {
				LoginLogic.doLogin(loginResultParam.username, loginResultParam.token,loginResultParam.logintime+"|"+loginResultParam.sign);

			}
		});
	}
	
	public static void logoutSDK()
	{
		BFSDKManager.getInstance(AppActivity.instance).logout(AppActivity.instance);
	}
	
	public static void lianXiKeFu()
	{
		Log.d(TAG, "——————lianXiKeFu——————");
		
	}
	// 支付接口
	public static void payForVcoin(final Activity activity, final String productName,final int rate,final int num,final String trade_id,final String app_goodsid) {
		// Delegates to PayLogic.createOrder, which creates the server order before any SDK pay
		// screen opens.
		PayLogic.createOrder(activity, productName, rate, num, trade_id, app_goodsid);
	}
	
	/**
	 * Both parameters are ignored; exit goes through the SDK's back-press handling.
	 */
	public static void showExit(final Activity activity, boolean forceExit) {
		onBackPressed();
	}

	
	/**
	 * Lazily creates the one instance; all other members are static, so it holds no state of its
	 * own.
	 */
	public static PlatformSDK getInstance() {
		if (_instance == null) {
			_instance = new PlatformSDK();
		}
		return _instance;
	}
	public static void enterWaitingScene() {
		Log.d(TAG, "————enterWaitingScene————");
		// A pipe-separated string, unlike the JSON messages init sends.
		LuaJavaBridge.pushPlatformFunc("onEnterWaiting|true");
	}
	
}
