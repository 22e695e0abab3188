/*
 * Carries JSON strings between Java and the Lua scripts. pushPlatformFunc hands one string to the
 * global Lua function onPlatformFunc. callPlatformFunc is Lua's way in: it parses the string and
 * dispatches on its cmd field.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {
	private static String TAG = "TAG_LUAJAVABRIDGE";
	private static String LUA_FUNC = "onPlatformFunc";		//Lua 全局回调函数

	// 通知 Lua
	public static void pushPlatformFunc(String data) {
		Log.d(TAG, "pushPlatformFunc " + data);
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LUA_FUNC, data);
	}

	// Lua 调用: {"cmd":"userInfos"|"pay"|"exit", ...}
	public static void callPlatformFunc(String json) {
		Log.d(TAG, "callPlatformFunc " + json);
		try {
			JSONObject data = new JSONObject(json);
			String cmd = data.getString("cmd");
			// Every listed field is overwritten. Missing keys become "" for strings and 0 for
			// numbers through the opt getters, so a partial message clears the others.
			if ("userInfos".equals(cmd)) {
				UserInfos.mZoneId = data.optString("mZoneId");
				UserInfos.mZoneIndex = data.optString("mZoneIndex");
				UserInfos.mZoneName = data.optString("mZoneName");
				UserInfos.mSeedName = data.optString("mSeedName");
				UserInfos.mRoleName = data.optString("mRoleName");
				UserInfos.mRoleLevel = data.optInt("mRoleLevel");
				UserInfos.mRoleVipLevel = data.optInt("mRoleVipLevel");
				UserInfos.mMoney = data.optInt("mMoney");
				UserInfos.mFight = data.optInt("mFight");
				UserInfos.mRoleCreateTime = data.optLong("mRoleCreateTime");
				UserInfos.mRoleLvUpTime = data.optLong("mRoleLvUpTime");
			} else if ("pay".equals(cmd)) {
				// Required keys use throwing getters, so a pay message missing any of them goes to
				// the catch and payForVcoin is not called.
				PlatformSDK.payForVcoin(AppActivity.instance, data.getString("productName"), data.getInt("rate"),
						data.getInt("num"), data.getString("trade_id"), data.getString("app_goodsid"));
			} else if ("exit".equals(cmd)) {
				// forceExit is false when absent.
				PlatformSDK.showExit(AppActivity.instance, data.optBoolean("forceExit"));
			}
		} catch (JSONException e) {
			// Unknown cmd values are silently ignored; only malformed JSON or a missing required
			// key is logged here.
			Log.e(TAG, "callPlatformFunc " + e.getMessage());
		}
	}
}
