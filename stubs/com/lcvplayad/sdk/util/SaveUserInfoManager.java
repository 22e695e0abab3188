/* Stand-in for the Wancms SDK (the 87hy channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.lcvplayad.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the signed-in user's auth code, so that the next showLogin signs the same user in. */
public class SaveUserInfoManager {
    private final SharedPreferences preferences;

    private SaveUserInfoManager(Context context) {
        preferences = context.getSharedPreferences("wancms_user", Context.MODE_PRIVATE);
    }

    public static SaveUserInfoManager getInstance(Context context) {
        return new SaveUserInfoManager(context);
    }

    public void saveAuthCode(String authCode, Context context) {
        preferences.edit().putString("authcode", authCode).commit();
    }

    public String getAuthCode() {
        return preferences.getString("authcode", "");
    }
}
