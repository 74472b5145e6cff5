/*
 * Gives a read-only viewer a whiteboard. onCreateView inflates the board, page buttons and
 * spinner, wires the buttons to BoardManager's previous and next steps, and locks input. The host
 * calls initBoardWithRoomToken once it holds the app identifier, uuid and room token; the WhiteSdk
 * is built on the first such call and reused. BoardManager reports room phases and scene changes
 * back through the listener methods, which drive the spinner and hide the page buttons at either
 * end.
 */
package com.norsaro.beauty.agora.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.SceneState;
import com.norsaro.beauty.R;
import com.norsaro.beauty.live.whiteboard.listener.BoardEventListener;
import com.norsaro.beauty.live.whiteboard.manager.BoardManager;

/**
 * Whiteboard of a live room as a fragment: the board view, previous/next page buttons and a
 * loading spinner. The room is joined by initBoardWithRoomToken; the student can only watch.
 */
public class WhiteBoardFragment extends Fragment implements BoardEventListener {

    /**
     * Created with the fragment, before any view exists; its listener and input settings are
     * applied in onCreateView.
     */
    private final BoardManager boardManager = new BoardManager();

    private WhiteboardView white_board_view;
    private ImageView ic_previous;
    private ImageView ic_next;
    private ProgressBar pb_loading;
    private WhiteSdk whiteSdk;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_white_board, container, false);
        unbinder = ButterKnife.bind(this, view);
        white_board_view = view.findViewById(R.id.white_board_view);
        ic_previous = view.findViewById(R.id.ic_previous);
        ic_next = view.findViewById(R.id.ic_next);
        pb_loading = view.findViewById(R.id.pb_loading);
        ic_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardManager.pptPreviousStep();
            }
        });
        ic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boardManager.pptNextStep();
            }
        });
        white_board_view.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            boardManager.refreshViewSize();
        });
        boardManager.setListener(this);
        // Set before any room is joined, so the board is read-only for this user from the start.
        boardManager.disableDeviceInputs(true);
        boardManager.setWritable(false);
        return view;
    }

    /**
     * Joins the room unless it is already connected; empty arguments are ignored.
     */
    public void initBoardWithRoomToken(String appIdentifier, String uuid, String roomToken) {
        // The view check turns a call that comes before onCreateView into a no-op, without
        // joining.
        if (white_board_view == null || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(roomToken)) {
            return;
        }
        // Built once and reused; later calls keep the app identifier of the first.
        if (whiteSdk == null) {
            whiteSdk = new WhiteSdk(white_board_view, requireContext(), new WhiteSdkConfiguration(appIdentifier, true));
        }
        boardManager.getRoomPhase(new Promise<RoomPhase>() {
            @Override
            public void then(RoomPhase roomPhase) {
                // Only a room that is not connected is joined, so a repeated call while connected
                // changes nothing. If the phase query fails, catchEx does nothing and no join
                // happens.
                if (roomPhase != RoomPhase.connected) {
                    pb_loading.setVisibility(View.VISIBLE);
                    boardManager.init(whiteSdk, new RoomParams(uuid, roomToken));
                }
            }

            @Override
            public void catchEx(SDKError error) {
            }
        });
    }

    /**
     * Lets the host leave the room apart from the view lifecycle; onDestroyView makes the same
     * call.
     */
    public void releaseBoard() {
        boardManager.disconnect();
    }

    /**
     * Gives the board focus on each press; the touch is not consumed.
     */
    @OnTouch(R.id.white_board_view)
    boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            white_board_view.requestFocus();
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The room is left whenever the view is destroyed, before the ButterKnife binding is
        // undone.
        boardManager.disconnect();
        unbinder.unbind();
    }

    /**
     * The room could not be joined: the board stays empty and the spinner goes away.
     */
    @Override
    public void onDisconnectWithError(Exception e) {
        // The null check covers an error that arrives before onCreateView has set the spinner.
        if (pb_loading != null) {
            pb_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRoomPhaseChanged(RoomPhase phase) {
        // Any phase other than connected shows the spinner, so it returns while reconnecting.
        pb_loading.setVisibility(phase == RoomPhase.connected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMemberStateChanged(MemberState memberState) {
    }

    /**
     * Previous is hidden on the first page and next on the last.
     */
    @Override
    public void onSceneStateChanged(SceneState state) {
        // Worked case: with 3 scenes, index 0 hides previous, index 1 shows both and index 2 hides
        // next. With a single scene, both buttons are hidden.
        int index = state.getIndex();
        int totalPage = state.getScenes().length;
        ic_previous.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        ic_next.setVisibility(index >= totalPage - 1 ? View.GONE : View.VISIBLE);
    }
}
