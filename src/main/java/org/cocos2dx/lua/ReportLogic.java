/*
 * Reports role events to the SDK and to the game server. report fills a RoleInfo from UserInfos,
 * then, depending on subType, passes it to the SDK's updateGameRoleData, posts a JSON role log
 * through reportLocal, or both. reportLocal posts asynchronously to Configs.mCenterUrl and only
 * logs the outcome.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLogic {
	private static String TAG = "TAG_REPORTLOGIC";
	
	public static void report(int subType) throws JSONException {
		Log.d(TAG, "——————report——————" +subType);
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.gameid = "371";
		roleInfo.gamename = "传奇88";
		roleInfo.ip = "0.0.0.0";
		roleInfo.serverId = UserInfos.mZoneIndex + "";
		roleInfo.serverName= UserInfos.mZoneName;
		roleInfo.roleId = UserInfos.mSeedName;
		roleInfo.roleBalance = UserInfos.mMoney+"";
		roleInfo.roleLevel = UserInfos.mRoleLevel+"";
		roleInfo.roleName = UserInfos.mRoleName;
		// Date takes mRoleCreateTime as epoch milliseconds and SimpleDateFormat uses the device's
		// default time zone; reportLocal sends the raw value as ctime instead.
		Date date = new Date(UserInfos.mRoleCreateTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		roleInfo.roleCreateTime= dateFormat.format(date);
		roleInfo.packageinfo = "com.llwansy.cqbb*1.0.0";
		roleInfo.machineid = YileUtil.getUUID();
		
		// 5 sends roletype "1" plus a local report, 3 sends "0", 4 sends "2", 6 and 7 only post
		// locally, and other values do nothing; the RoleInfo built above goes unused for 6 and 7.
		switch (subType) {
		case 5:
			// Started before the SDK call; being asynchronous, it does not delay it.
			reportLocal(subType);
			roleInfo.roletype = "1";  
			BFSDKManager.getInstance(AppActivity.instance).updateGameRoleData(AppActivity.instance, roleInfo);
			break;
		case 3:
			roleInfo.roletype = "0";  // 默认为0
			BFSDKManager.getInstance(AppActivity.instance).updateGameRoleData(AppActivity.instance, roleInfo);
			break;
		case 4:
			roleInfo.roletype = "2";  
			BFSDKManager.getInstance(AppActivity.instance).updateGameRoleData(AppActivity.instance, roleInfo);
			break;
		case 6:
		case 7:
			reportLocal(subType);
			break;
		}		
	}
	  
	/**
	 * NullPointerException, JSONException and UnsupportedEncodingException from building the
	 * request are caught and printed, so a failed report never reaches report's caller.
	 */
	private static void reportLocal(int subType) {
		try {					
			JSONObject roleJson = new JSONObject();
			roleJson.put("deviceId", YileUtil.getUUID());
			roleJson.put("distPlayerId", UserInfos.mDistPlayerId);
			roleJson.put("loginKey", UserInfos.mUniqueKey);
			// token, roleName and zoneName are URL-encoded; the other fields go in raw.
			roleJson.put("token", URLEncoder.encode(UserInfos.mToken));
			roleJson.put("subType", subType + "");
			roleJson.put("roleId", UserInfos.mSeedName);
			roleJson.put("roleName", URLEncoder.encode(UserInfos.mRoleName));
			roleJson.put("roleLevel", UserInfos.mRoleLevel);
			roleJson.put("zoneId", UserInfos.mZoneId);
			roleJson.put("zoneIndex", UserInfos.mZoneIndex);
			roleJson.put("zoneName", URLEncoder.encode(UserInfos.mZoneName));
			roleJson.put("ctime", UserInfos.mRoleCreateTime+"");
			roleJson.put("utime", UserInfos.mRoleLvUpTime+"");
			roleJson.put("dist", "1328");
			roleJson.put("sku", "QIYOU");	
			roleJson.put("vipLevel", UserInfos.mRoleVipLevel);
			roleJson.put("fight", UserInfos.mFight);
			final String url = Configs.mCenterUrl + "/notifyRolelog";

			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json");
			StringEntity json = new StringEntity(roleJson.toString());

			Log.d(TAG, "----------reportLocal----------->" + url);
			// The handlers only log, so a failed post is neither retried nor shown to the player.
			client.post(AppActivity.instance, url, json,"application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					Log.d(TAG, "----------report onFailure----------->");
					super.onFailure(statusCode, headers, throwable,errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					Log.d(TAG, "----------report onSuccess----------->");
					super.onSuccess(statusCode, headers, response);
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	} 	
}
