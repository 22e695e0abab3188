/*
 * After a channel login, trades the channel's username and token for a game-center session.
 * doLogin posts a JSON body to Configs.mCenterUrl + "/login" through AsyncHttpClient, whose
 * callbacks arrive later. On code 200 it stores distPlayerId, uniqueKey and token in UserInfos and
 * pushes an onLogin message to Lua. Every failure ends in a toast, with no retry.
 */
package org.cocos2dx.lua;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic {
	private static String TAG = "TAG_LOGINLOGIC";

	// 渠道登录成功后到游戏中心登录
	public static void doLogin(final String username, String token, String ext) {
		try {
			// deviceid comes from YileUtil.getUUID, which reads AppActivity.instance, so doLogin
			// must run after AppActivity.onCreate.
			JSONObject requestJson = new JSONObject();
			requestJson.put("username", username);
			requestJson.put("token", token);
			requestJson.put("ext", ext);
			requestJson.put("deviceid", YileUtil.getUUID());
			requestJson.put("sku", "QIYOU");
			requestJson.put("distributorid", "1328");
			final String url = Configs.mCenterUrl + "/login";

			AsyncHttpClient client = new AsyncHttpClient();
			StringEntity json = new StringEntity(requestJson.toString());
			client.post(AppActivity.instance, url, json, "application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(AppActivity.instance, "登录失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					// The toast is shown before the default failure handling runs.
					super.onFailure(statusCode, headers, throwable, errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// An HTTP success alone is not enough. The body's code must also be 200:
					// {"code":500,"message":"x"} logs and toasts x and stores nothing.
					super.onSuccess(statusCode, headers, response);
					try {
						if (response.getInt("code") != 200) {
							Log.e(TAG, "游戏中心登录失败:" + response.getString("message"));
							Toast.makeText(AppActivity.instance, "登录失败:" + response.getString("message"), Toast.LENGTH_SHORT).show();
							return;
						}
						// Stored before Lua is notified, so Java code that reads UserInfos after
						// onLogin sees the new session.
						UserInfos.mDistPlayerId = response.getString("distPlayerId");
						UserInfos.mUniqueKey = response.getString("uniqueKey");
						UserInfos.mToken = response.getString("token");

						JSONObject data = new JSONObject();
						data.put("cmd", "onLogin");
						data.put("username", username);
						data.put("distPlayerId", UserInfos.mDistPlayerId);
						data.put("uniqueKey", UserInfos.mUniqueKey);
						data.put("token", UserInfos.mToken);
						// Lua gets cmd onLogin with the username and the three session fields.
						LuaJavaBridge.pushPlatformFunc(data.toString());
					} catch (JSONException e) {
						Toast.makeText(AppActivity.instance, "登录异常,请联系管理员", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(AppActivity.instance, "登录异常,请联系管理员", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
