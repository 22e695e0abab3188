/*
 * Process-wide settings shared by the Java side; AppActivity.onCreate fills mCenterUrl from the
 * manifest.
 */
package org.cocos2dx.lua;

public class Configs {
	public static String mCenterUrl;				//游戏中心地址, meta-data CENTER_URL
	public static int mMoneyRate = 1;				//1元兑换的游戏币
	public static Boolean mNeedPermissions = true;	//进游戏前申请权限
}
