// Stand-in for the whiteboard SDK's com.herewhite.sdk.RoomParams.
package com.herewhite.sdk;

public class RoomParams {

    private final String uuid;
    private final String roomToken;

    public RoomParams(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRoomToken() {
        return roomToken;
    }
}
