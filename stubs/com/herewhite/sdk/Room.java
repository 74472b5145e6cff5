// Stand-in for the whiteboard SDK's com.herewhite.sdk.Room. WhiteSdk.joinRoom never succeeds here,
// so no Room is ever handed out; the members exist for code written against the SDK.
package com.herewhite.sdk;

import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.SceneState;

public class Room {

    private final MemberState memberState = new MemberState();

    Room() {
    }

    public void getRoomPhase(Promise<RoomPhase> promise) {
        promise.then(RoomPhase.disconnected);
    }

    public MemberState getMemberState() {
        return memberState;
    }

    public void setMemberState(MemberState state) {
        memberState.setCurrentApplianceName(state.getCurrentApplianceName());
    }

    public SceneState getSceneState() {
        return new SceneState();
    }

    public void pptNextStep() {
    }

    public void pptPreviousStep() {
    }

    public void refreshViewSize() {
    }

    public void disableDeviceInputs(boolean disable) {
    }

    public void disableOperations(boolean disable) {
    }

    public void disableCameraTransform(boolean disable) {
    }

    /**
     * Fails at once on the caller's thread, unlike the SDK, which answers through the promise
     * after the service replies.
     */
    public void setWritable(boolean writable, Promise<Boolean> promise) {
        promise.catchEx(new SDKError("Not connected to a whiteboard room"));
    }

    public void disconnect() {
    }
}
