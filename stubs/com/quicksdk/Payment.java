/* Stand-in for QuickSDK (the channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static Payment instance;
    /** No billing here: every payment is unpaid unless a test sets this. */
    public boolean paid;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * Pays nothing and reports through payNotifier at once, unlike QuickSDK, which opens the
     * channel's payment screen and reports later.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " role " + gameRoleInfo);
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), "");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
