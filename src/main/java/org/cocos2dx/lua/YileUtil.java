/*
 * Helpers for a per-install device id and MD5 hex digests.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class YileUtil {
	/**
	 * 设备唯一标识: 首次生成后保存, 之后不变
	 */
	public static String getUUID() {
		// Needs AppActivity.instance. The id lives in the private preferences file "yile", so it
		// changes only when app data is cleared.
		SharedPreferences sp = AppActivity.instance.getSharedPreferences("yile", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so later calls, even after a restart, read the same id.
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 32位小写 MD5
	 */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking makes each byte non-negative and %02x pads it, so the 16 digest bytes
				// always give 32 lowercase hex characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
