// Stand-in for the whiteboard SDK's com.herewhite.sdk.domain.PlayerConfiguration: the room and
// token of a recorded board to replay.
package com.herewhite.sdk.domain;

public class PlayerConfiguration {

    private final String room;
    private final String roomToken;

    public PlayerConfiguration(String room, String roomToken) {
        this.room = room;
        this.roomToken = roomToken;
    }

    public String getRoom() {
        return room;
    }

    public String getRoomToken() {
        return roomToken;
    }
}
