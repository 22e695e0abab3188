/*
 * Static session and role state shared by the Java side: game-center login results from LoginLogic
 * and role data that Lua sends through LuaJavaBridge.
 */
package org.cocos2dx.lua;

public class UserInfos {
	// 游戏中心登录返回
	public static String mDistPlayerId;
	public static String mUniqueKey;
	public static String mToken;
	// 客户端通过 callPlatformFunc 设置
	public static String mZoneId;
	public static String mZoneIndex;
	public static String mZoneName;
	public static String mSeedName;
	public static String mRoleName;
	public static int mRoleLevel;
	public static int mRoleVipLevel;
	public static int mMoney;
	public static int mFight;
	public static long mRoleCreateTime;
	public static long mRoleLvUpTime;
}
