/* Stand-in for QuickSDK (the channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static User instance;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /** Signs in a guest of this device with a fresh token; only after a successful init. */
    public void login(Activity activity) {
        // Signs in at once without any login screen, unlike QuickSDK, which shows the channel's
        // login.
        if (!Sdk.getInstance().inited) {
            QuickSDK.getInstance().loginNotifier.onFailed("sdk not inited", "");
            return;
        }
        String uid = activity.getSharedPreferences("quicksdk", 0).getString("guest", null);
        if (uid == null) {
            uid = "g" + UUID.randomUUID().toString().substring(0, 8);
            activity.getSharedPreferences("quicksdk", 0).edit().putString("guest", uid).apply();
        }
        Log.i(Sdk.TAG, "login " + uid);
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.i(Sdk.TAG, "setGameRoleInfo create=" + isCreate + " " + gameRoleInfo);
    }
}
