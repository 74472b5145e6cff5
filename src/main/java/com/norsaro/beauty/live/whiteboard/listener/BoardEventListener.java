package com.norsaro.beauty.live.whiteboard.listener;

import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.SceneState;

/**
 * Room events that BoardManager passes on to its host view.
 */
public interface BoardEventListener {

    void onDisconnectWithError(Exception e);

    void onRoomPhaseChanged(RoomPhase phase);

    void onMemberStateChanged(MemberState memberState);

    void onSceneStateChanged(SceneState state);
}
