/* Stand-in for the Wancms SDK (the 87hy channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.lcvplayad.sdk;

public class WancmsSDKAppService {
    /** Whether the float view may show: set while a user is signed in. */
    public static boolean isopenfloat;
}
