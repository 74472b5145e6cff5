// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.TokenResultListener (a vendor AAR).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
