// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.ResultCode: the result codes that
// travel in TokenRet's JSON.
package com.mobile.auth.gatewayauth;

public class ResultCode {

    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String CODE_ERROR_ENV_CHECK_SUCCESS = "600024";
}
