/* Stand-in for QuickSDK (the channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
