// Stand-in for the whiteboard SDK's com.herewhite.sdk.domain.RoomState: what changed in a room,
// handed to RoomListener.onRoomStateChanged.
package com.herewhite.sdk.domain;

public class RoomState {

    private MemberState memberState;
    private SceneState sceneState;

    public MemberState getMemberState() {
        return memberState;
    }

    public SceneState getSceneState() {
        return sceneState;
    }
}
