// Stand-in for the whiteboard SDK's com.herewhite.sdk.domain.MemberState: the local member's tool.
package com.herewhite.sdk.domain;

public class MemberState {

    private String currentApplianceName;

    public String getCurrentApplianceName() {
        return currentApplianceName;
    }

    public void setCurrentApplianceName(String currentApplianceName) {
        this.currentApplianceName = currentApplianceName;
    }
}
