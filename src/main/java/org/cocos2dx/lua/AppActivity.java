/*
 * The game's main Activity links the Android lifecycle to the channel SDK and to Lua. onCreate
 * records the static instance, loads CENTER_URL into Configs, builds BFSDKManager (which loads the
 * channel) and registers the account-switch receiver. Each later lifecycle callback calls super
 * and then forwards to BFSDKManager; onDestroy instead unregisters and forwards before calling
 * super. Broadcasts reach Lua as JSON strings through LuaJavaBridge.pushPlatformFunc.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.BFSDKManager;

/**
 * 游戏主界面: 持有渠道 SDK 的生命周期, 并把渠道的切换账号通知给 Lua
 */
public class AppActivity extends Activity {
	/**
	 * The last created AppActivity. LoginLogic, LuaJavaBridge and YileUtil use it as their
	 * Context, so they need onCreate to have run first.
	 */
	public static AppActivity instance;

	/**
	 * Kept in a field so onDestroy unregisters the same object that onCreate registered.
	 */
	private final BroadcastReceiver changeAccountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is pasted into the JSON text as it is. content 1 gives
			// {"cmd":"onChangeAccount","content":"1"}, and a missing extra gives "null" by string
			// concatenation.
			LuaJavaBridge.pushPlatformFunc("{\"cmd\":\"onChangeAccount\",\"content\":\"" + intent.getStringExtra("content") + "\"}");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		try {
			// Must run before anything that builds URLs from Configs.mCenterUrl, such as
			// LoginLogic.doLogin.
			Configs.mCenterUrl = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("CENTER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Builds BFSDKManager if it does not exist yet; a BF_CHANNEL that cannot be loaded then
		// makes onCreate throw IllegalStateException.
		BFSDKManager.getInstance(this).onCreate(this);
		registerReceiver(changeAccountReceiver, new IntentFilter("com.galderen.sdk_channel.BFSDKChangeAccount"));
	}

	// 电量变化时通知 Lua
	public void monitorBatteryState() {
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once, and
		// later changes follow.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Integer percentage: level 80 of scale 100 gives 80, and level 3 of scale 5 gives
				// 60.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				LuaJavaBridge.pushPlatformFunc("{\"cmd\":\"onBattery\",\"level\":" + level + "}");
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onStart() {
		super.onStart();
		BFSDKManager.getInstance(this).onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BFSDKManager.getInstance(this).onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BFSDKManager.getInstance(this).onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BFSDKManager.getInstance(this).onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BFSDKManager.getInstance(this).onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered would throw IllegalArgumentException.
		unregisterReceiver(changeAccountReceiver);
		BFSDKManager.getInstance(this).onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BFSDKManager.getInstance(this).onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BFSDKManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BFSDKManager.getInstance(this).onConfigurationChanged(this, newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The game's permission handling sees the result before the channel does; PermissionsUtils
		// ignores request codes other than its own.
		PermissionsUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		BFSDKManager.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BFSDKManager.onKeyDown returns nothing, so the default handling always decides the
		// return value.
		BFSDKManager.getInstance(this).onKeyDown(this, keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	// 返回键交给渠道的退出流程
	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the Activity by default; PlatformSDK
		// handles it.
		PlatformSDK.onBackPressed();
	}
}
