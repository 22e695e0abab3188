/*
 * Creates a server order for a purchase, then opens the SDK payment screen for it. createOrder
 * signs a sorted subset of request fields with an MD5 ticket and posts the JSON to
 * Configs.mCenterUrl. Only a response with code 200 reaches doSDKPay, carrying the server's order
 * id. Every failure on the way ends in a Toast, not an exception.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLogic {
	private static String TAG = "TAG_PAYLOGIC";
	/**
	 * Prepended to the sorted key=value string before it is MD5-hashed into the ticket.
	 */
	private static String ORDER_SECRETKEY ="ORDER_SECRET_KEY_PLACEHOLDER";
	public static void createOrder(final Activity activity, final String productName, final int rate, final int num, final String trade_id, final String app_goodsid) {
		try {				
			JSONObject requestJson = new JSONObject();
			requestJson.put("doit", "createOrder");
			requestJson.put("sku", "QIYOU");						//产品代码			
			requestJson.put("distributorid", "1328");
			requestJson.put("uniqueKey",trade_id);       //订单号
			requestJson.put("seedname", UserInfos.mSeedName);
			requestJson.put("roleName", URLEncoder.encode(UserInfos.mRoleName));
			requestJson.put("serverid", UserInfos.mZoneId);
			requestJson.put("deviceid", YileUtil.getUUID());
			// For example, rate 6 and num 2 give "1200", which is twelve yuan expressed in fen.
			requestJson.put("money", rate * num * 100 + "");		//分为单位
			requestJson.put("goodname", URLEncoder.encode(productName));
			long time = System.currentTimeMillis() / 1000;			
			requestJson.put("time", ""+time);
			
			String signSource = "";
			String[] keys = { "sku", "distributorid","uniqueKey","seedname","roleName","serverid","deviceid","money", "goodname", "time","doit" };
			// The sorted order is deviceid, distributorid, doit, goodname, money, roleName,
			// seedname, serverid, sku, time, uniqueKey, joined by & with no trailing one; roleName
			// and goodname are signed in their URL-encoded form.
			Arrays.sort(keys);
			for (int i = 0; i < keys.length; ++i) {
				// A value put as null is not stored, so get throws JSONException here and the
				// outer catch shows the generic toast.
				Object value = requestJson.get(keys[i]);
				if (i == (keys.length - 1)) {
					signSource += keys[i] + "=" + value;
				} else {
					signSource += keys[i] + "=" + value + "&";
				}
			}			
			// Fields added from here on, including the ticket itself, are sent but not covered by
			// the signature.
			requestJson.put("mDistPlayerId", UserInfos.mDistPlayerId);
			requestJson.put("serverIndex", UserInfos.mZoneIndex);
			requestJson.put("channelType", "nuoyou");
			final String url = Configs.mCenterUrl + "/order/createOrder";
			// 签名 
			requestJson.put("ticket", YileUtil.MD5(ORDER_SECRETKEY + signSource));			
			
			AsyncHttpClient client = new AsyncHttpClient();
			client.addHeader("Content-Type", "application/json");
			StringEntity json = new StringEntity(requestJson.toString());
			// The post is asynchronous: createOrder returns at once, and these handlers run later
			// using the captured activity for their toasts.
			client.post(activity, url, json,"application/json", new JsonHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(activity,"创建订单失败，请尝试重新发起充值。多次未成功 请联系管理员。",Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, throwable,errorResponse);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int code = response.getInt("code");
						if (code == 200) {
							final String message = response.getString("message");
							final String sign = response.getString("sign");
							Log.e(TAG, "[   获取订单成功    ]");
							Log.e(TAG, "[   订单号:"+message+"    ]");						
							Log.e(TAG, "[   吊起SDK充值界面    ]");
							// vcoin is scaled by Configs.mMoneyRate while actual stays in yuan,
							// e.g. rate 6 and num 2 give actual 12.
							int vcoinForSdk = rate * num * Configs.mMoneyRate;
							int actual = rate * num;
							try {
								// The message field carries the server's order id, which becomes
								// sdkOrderId.
								PayLogic.doSDKPay(message, productName, vcoinForSdk, actual,app_goodsid, sign);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(activity, "创建订单失败:"+ message, Toast.LENGTH_SHORT).show();
							}
						} else {
							String message = response.getString("message");
							Toast.makeText(activity, "创建订单失败:"+ message, Toast.LENGTH_SHORT).show();
							Log.d(TAG, message);						
						}
					} catch (JSONException jsonException) {
						Toast.makeText(activity, "创建订单异常,请联系管理员  .",Toast.LENGTH_SHORT).show();						
					}
				}
			});
		} catch (Exception e) {
			// Catches errors from building or posting the request, such as a missing signed field.
			Toast.makeText(activity, "创建订单异常,请联系管理员  .",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}	
	
	/**
	 * Fills PayParam from UserInfos and the server order, then opens the SDK pay flow on
	 * AppActivity.instance rather than on the activity createOrder received; attach and cp_order
	 * both carry the server order id.
	 */
	public static 	void doSDKPay(String sdkOrderId,String productName,int vcoin,int actual,String goods_id,String sign) {		
			PayParam payParam = new PayParam();
			payParam.roleId = UserInfos.mSeedName;//用户id
			// This is the yuan amount, not the fen value that createOrder signed.
			payParam.money = actual + "";//人民币 充值金额 单位 元
			payParam.serverid = UserInfos.mZoneIndex;//区服ID
			payParam.servername = UserInfos.mZoneName;//区服名
			payParam.productName = productName;//商品名
			payParam.productDesc = productName;//商品描述
			payParam.roleName = UserInfos.mRoleName;//角色名
			payParam.roleLevel = UserInfos.mRoleLevel + "";//角色等级
			payParam.attach = sdkOrderId;//厂商透传字段
			payParam.cp_order = sdkOrderId;//厂商订单号
			
			BFSDKManager.getInstance(AppActivity.instance).pay(AppActivity.instance, payParam, new OnPayCallback() {
				@Override
				public void paySuccess(int code) {}
				@Override
				public void payError(int code , String msg) {}
			});
	}	
}
