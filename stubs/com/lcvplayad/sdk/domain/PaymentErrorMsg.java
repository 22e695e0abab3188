/* Stand-in for the Wancms SDK (the 87hy channel sign-in and billing SDK, not served by any registry): only what the project calls. */
package com.lcvplayad.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public String money;
    public String msg;
}
