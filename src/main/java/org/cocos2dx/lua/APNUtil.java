/*
 * Reports a notch only when the platform defines a non-empty config_mainBuiltInDisplayCutout
 * string; a missing resource (id 0) means none.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.text.TextUtils;

public class APNUtil {
	/**
	 * 是否刘海屏: 系统配置了内置屏幕的挖孔区域
	 */
	public static boolean hasNotchScreen(Context context) {
		int id = context.getResources().getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
		return id != 0 && !TextUtils.isEmpty(context.getResources().getString(id));
	}
}
