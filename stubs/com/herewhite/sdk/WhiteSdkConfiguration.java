// Stand-in for the whiteboard SDK's com.herewhite.sdk.WhiteSdkConfiguration.
package com.herewhite.sdk;

public class WhiteSdkConfiguration {

    private final String appIdentifier;
    private final boolean log;

    public WhiteSdkConfiguration(String appIdentifier, boolean log) {
        this.appIdentifier = appIdentifier;
        this.log = log;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }
}
