/*
 * Holds shared string constants for the live module: two service base URLs, an app id, an extra
 * tag, a version name and a code.
 */
package com.norsaro.beauty.live;

public class LiveCommon {

    public static final String API_BASE_URL = "https://api.agora.io";
    public static final String APP_ID =   "YOUR_AGORA_APP_ID";
    public static final String EXTRA = "AgoraEducation";
    public static final String VERSION_NAME = "5.4.0";
    public static final String API_BASE_URL1 = "https://shunt-api.netless.link";

    public static final String CODE = "edu-demo";

}
