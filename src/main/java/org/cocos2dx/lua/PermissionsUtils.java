/*
 * Asks for the permissions the game still lacks and reports the outcome to PlatformSDK.
 * chekPermissions either passes at once or requests the missing ones under REQUEST_CODE.
 * AppActivity forwards the system's answer to onRequestPermissionsResult, which passes only if
 * every result is granted.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
	private static final int REQUEST_CODE = 1001;
	private static PermissionsUtils instance;

	public static PermissionsUtils getInstance() {
		if (instance == null) {
			instance = new PermissionsUtils();
		}
		return instance;
	}

	/**
	 * 申请还没有的权限; 都已授予时直接通过
	 */
	public void chekPermissions(Activity activity, String[] permissions) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// An empty input array also counts as all granted.
		if (missing.isEmpty()) {
			PlatformSDK.passPermissons();
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Answers to requests with other codes, such as the channel's own, are left alone.
		if (requestCode != REQUEST_CODE) {
			return;
		}
		// One denial is enough to forbid. An empty grantResults, which Android gives for an
		// interrupted request, counts as passed.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				PlatformSDK.forbitPermissons();
				return;
			}
		}
		PlatformSDK.passPermissons();
	}
}
