/*
 * Wraps a whiteboard Room joined through WhiteSdk. Each setter stores its value in a field and, if
 * a room exists, applies it at once. When the join succeeds, init copies all stored settings onto
 * the new room and then reports a connected phase plus the current scene and member state to the
 * BoardEventListener. Until the join finishes, or after disconnect, calls that need the room do
 * nothing, and SDK room events reach the listener through roomListener.
 */
package com.norsaro.beauty.live.whiteboard.manager;

import android.util.Log;

import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomListener;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;

import com.norsaro.beauty.live.whiteboard.listener.BoardEventListener;

/**
 * Holds the whiteboard Room. Settings made before the room is joined are kept and applied once it
 * is; room events go to the BoardEventListener.
 */
public class BoardManager {

    private static final String TAG = "BoardManager";

    private Room room;
    private BoardEventListener listener;

    /**
     * Settings kept across join and disconnect; init replays them onto each newly joined room, so
     * values set early are not lost.
     */
    private boolean disableDeviceInputs;
    private boolean disableOperations;
    private boolean disableCameraTransform;
    private boolean writable;
    /**
     * Null means no appliance was chosen, so init leaves the room's appliance as it is.
     */
    private String appliance;

    public void setListener(BoardEventListener listener) {
        this.listener = listener;
    }

    /**
     * Joining is asynchronous: room stays null, and setters only store their values, until then
     * runs. A failed join is logged and reported as onDisconnectWithError.
     */
    public void init(WhiteSdk whiteSdk, RoomParams roomParams) {
        whiteSdk.joinRoom(roomParams, roomListener, new Promise<Room>() {
            @Override
            public void then(Room joined) {
                // Assigned first so setAppliance and setWritable below find a room and apply their
                // values instead of only storing them.
                room = joined;
                room.disableDeviceInputs(disableDeviceInputs);
                room.disableOperations(disableOperations);
                room.disableCameraTransform(disableCameraTransform);
                if (appliance != null) {
                    setAppliance(appliance);
                }
                setWritable(writable);
                // The listener hears connected, then scene state, then member state, only after
                // all stored settings are applied.
                if (listener != null) {
                    listener.onRoomPhaseChanged(RoomPhase.connected);
                    listener.onSceneStateChanged(room.getSceneState());
                    listener.onMemberStateChanged(room.getMemberState());
                }
            }

            @Override
            public void catchEx(SDKError error) {
                Log.e(TAG, "joinRoom failed: " + error.getMessage());
                if (listener != null) {
                    listener.onDisconnectWithError(error);
                }
            }
        });
    }

    /**
     * Without a room the phase is disconnected.
     */
    public void getRoomPhase(Promise<RoomPhase> promise) {
        // Without a room the promise is answered at once, inside this call, rather than through
        // the SDK.
        if (room != null) {
            room.getRoomPhase(promise);
        } else {
            promise.then(RoomPhase.disconnected);
        }
    }

    public void refreshViewSize() {
        if (room != null) {
            room.refreshViewSize();
        }
    }

    public void pptPreviousStep() {
        if (room != null) {
            room.pptPreviousStep();
        }
    }

    public void pptNextStep() {
        if (room != null) {
            room.pptNextStep();
        }
    }

    public void setAppliance(String applianceName) {
        // Stored before the room check so a later join applies the same appliance.
        appliance = applianceName;
        if (room != null) {
            // The MemberState sent to the room carries only the appliance name.
            MemberState memberState = new MemberState();
            memberState.setCurrentApplianceName(applianceName);
            room.setMemberState(memberState);
        }
    }

    public void disableDeviceInputs(boolean disable) {
        disableDeviceInputs = disable;
        if (room != null) {
            room.disableDeviceInputs(disable);
        }
    }

    /**
     * Changes the room's inputs without changing the kept setting.
     */
    public void disableDeviceInputsTemporary(boolean disable) {
        // The kept field is left unchanged, so isDisableDeviceInputs still reports it and the next
        // join reapplies it.
        if (room != null) {
            room.disableDeviceInputs(disable);
        }
    }

    public boolean isDisableDeviceInputs() {
        return disableDeviceInputs;
    }

    public void disableOperations(boolean disable) {
        disableOperations = disable;
        if (room != null) {
            room.disableOperations(disable);
        }
    }

    public void disableCameraTransform(boolean disable) {
        disableCameraTransform = disable;
        if (room != null) {
            room.disableCameraTransform(disable);
        }
    }

    public boolean isDisableCameraTransform() {
        return disableCameraTransform;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
        if (room != null) {
            // The result is ignored; a failure is only logged, and the writable field keeps the
            // requested value.
            room.setWritable(writable, new Promise<Boolean>() {
                @Override
                public void then(Boolean isWritable) {
                }

                @Override
                public void catchEx(SDKError error) {
                    Log.e(TAG, "setWritable failed: " + error.getMessage());
                }
            });
        }
    }

    public void disconnect() {
        if (room != null) {
            // With room cleared, later setters only store values and the next init applies them to
            // the new room.
            room.disconnect();
            room = null;
        }
    }

    /**
     * Created at construction, so it exists before init hands it to joinRoom. Events are dropped
     * while no BoardEventListener is set.
     */
    private final RoomListener roomListener = new RoomListener() {
        @Override
        public void onPhaseChanged(RoomPhase phase) {
            if (listener != null) {
                listener.onRoomPhaseChanged(phase);
            }
        }

        @Override
        public void onDisconnectWithError(Exception e) {
            if (listener != null) {
                listener.onDisconnectWithError(e);
            }
        }

        @Override
        public void onKickedWithReason(String reason) {
            // A kick is only logged, not passed to the BoardEventListener.
            Log.w(TAG, "onKickedWithReason: " + reason);
        }

        @Override
        public void onRoomStateChanged(RoomState modifyState) {
            if (listener == null) {
                return;
            }
            // Only non-null parts are forwarded, member state before scene state.
            if (modifyState.getMemberState() != null) {
                listener.onMemberStateChanged(modifyState.getMemberState());
            }
            if (modifyState.getSceneState() != null) {
                listener.onSceneStateChanged(modifyState.getSceneState());
            }
        }
    };
}
