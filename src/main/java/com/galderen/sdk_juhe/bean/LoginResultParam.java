/*
 * Channel login result handed to OnLoginCallback.onLoginSuccess.
 */
package com.galderen.sdk_juhe.bean;

public class LoginResultParam {
    public String username;
    public String token;
    public String logintime;
    public String sign;
}
