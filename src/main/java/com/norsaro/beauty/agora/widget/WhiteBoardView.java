/*
 * Embeds an interactive whiteboard with previous/next page buttons and a loading spinner, and
 * sends tool selection and permission settings to a BoardManager. init must run first: it inflates
 * the layout, wires the page buttons, creates the WhiteSdk on the inflated WhiteboardView and
 * registers this view as the manager's listener. initBoardWithRoomToken then joins a room unless
 * the manager already reports the connected phase. The manager calls back through
 * BoardEventListener, which keeps the spinner and page buttons in step with the room phase and the
 * current scene.
 */
package com.norsaro.beauty.agora.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.OnTouch;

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

public class WhiteBoardView extends ConstraintLayout implements RadioGroup.OnCheckedChangeListener, BoardEventListener {

    /**
     * One manager per view; every board action below goes through it.
     */
    private BoardManager boardManager = new BoardManager();

    private WhiteboardView white_board_view;
    private WhiteSdk whiteSdk;
    private View rl_white_board_view;
    private ImageView ic_previous;
    private ImageView ic_next;
    private ProgressBar pb_loading;
    /**
     * Index of the current scene, updated in onSceneStateChanged.
     */
    private int sceneIndex = 0;

    public WhiteBoardView(Context context) {
        super(context);
    }

    public void init(int layoutId, boolean screenOriatation) {
        inflate(getContext(), layoutId, this);
        rl_white_board_view = this.findViewById(R.id.rl_white_board_view);
        rl_white_board_view.setEnabled(true);
        rl_white_board_view.setClickable(true);
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        rl_white_board_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        white_board_view = (WhiteboardView) this.findViewById(R.id.white_board_view);
        ic_previous = (ImageView) this.findViewById(R.id.ic_previous);
        ic_next = (ImageView) this.findViewById(R.id.ic_next);
        pb_loading = (ProgressBar) this.findViewById(R.id.pb_loading);

        // The two calls depend on the views looked up above, and initData builds the SDK on
        // white_board_view.
        initView();
        initData();
    }

    protected void initData() {
        // Any layout change of the board view, such as a resize on rotation, tells the manager to
        // refresh its view size.
        white_board_view.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            boardManager.refreshViewSize();
        });

        WhiteSdkConfiguration configuration = new WhiteSdkConfiguration("YOUR_WHITEBOARD_APP_ID", true);

        // The SDK is bound to this board view and is later handed to the manager in
        // initBoardWithRoomToken.
        this.whiteSdk = new WhiteSdk(white_board_view, getContext(), configuration);
        boardManager.setListener(this);
    }

    protected void initView() {
        ic_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boardManager.pptPreviousStep();
            }
        });
        ic_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boardManager.pptNextStep();
            }
        });
    }

    public void initBoardWithRoomToken(String uuid, String roomToken) {
        // An empty uuid or token does nothing and gives no feedback.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(roomToken)) {
            return;
        }
        boardManager.getRoomPhase(new Promise<RoomPhase>() {
            @Override
            public void then(RoomPhase roomPhase) {
                // Runs only when the room is not connected yet. The spinner is shown, the manager
                // joins with these parameters, and onRoomPhaseChanged hides the spinner once the
                // room connects.
                if (roomPhase != RoomPhase.connected) {
                    pb_loading.setVisibility(View.VISIBLE);
                    RoomParams roomParams = new RoomParams(uuid, roomToken);
                    boardManager.init(whiteSdk, roomParams);
                }
            }

            @Override
            public void catchEx(SDKError error) {

            }
        });

    }

    public void disableDeviceInputs(boolean disable) {
        boardManager.disableDeviceInputs(disable);
    }

    public void disableOperations(boolean disable) {
        boardManager.disableOperations(disable);
    }

    /**
     * Temporary input disabling is adjusted only when the setting really changes. Disabling the
     * camera transform sets it. Enabling restores it from the persistent disable-inputs flag.
     */
    public void disableCameraTransform(boolean disable) {
        if (disable != boardManager.isDisableCameraTransform()) {
            if (disable) {
                boardManager.disableDeviceInputsTemporary(true);
            } else {
                boardManager.disableDeviceInputsTemporary(boardManager.isDisableDeviceInputs());
            }
        }
        // The transform flag is stored only after the comparison above, which reads the old value.
        boardManager.disableCameraTransform(disable);
    }

    /**
     * isCreator is passed straight through as the writable flag.
     */
    public void setWritable(boolean isCreator) {
        boardManager.setWritable(isCreator);
    }

    /**
     * Ends the room connection through the manager.
     */
    public void releaseBoard() {
        boardManager.disconnect();
    }

    /**
     * On touch down the board takes focus. Returning false lets the board handle the gesture
     * itself.
     */
    @OnTouch(R.id.white_board_view)
    boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            white_board_view.requestFocus();
            if (boardManager.isDisableCameraTransform()) {
                boardManager.isDisableDeviceInputs();
            }
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the checked radio button to a tool name; unknown ids leave the current tool
        // unchanged.
        switch (checkedId) {
            case R.id.tool_selector:
                boardManager.setAppliance("selector");
                break;

            case R.id.tool_pencil:
                boardManager.setAppliance("pencil");
                break;

            case R.id.tool_text:
                boardManager.setAppliance("text");
                break;

            case R.id.tool_eraser:
                boardManager.setAppliance("eraser");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisconnectWithError(Exception e) {

    }

    @Override
    public void onRoomPhaseChanged(RoomPhase phase) {
        // The spinner shows in every phase except connected.
        pb_loading.setVisibility(phase == RoomPhase.connected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMemberStateChanged(MemberState memberState) {

    }

    @Override
    public void onSceneStateChanged(SceneState state) {
        // Button visibility follows the position. With 3 scenes, index 0 shows only next, index 1
        // shows both and index 2 shows only previous. A single scene hides both.
        sceneIndex = state.getIndex();
        int totalPage = state.getScenes().length;
        Log.d("TAG", "onSceneStateChanged: " + sceneIndex);
        Log.d("TAG", "onSceneStateChanged1: " + totalPage);
        if (sceneIndex == 0) {
            ic_previous.setVisibility(GONE);
            ic_next.setVisibility(totalPage > 1 ? VISIBLE : GONE);
        } else if (sceneIndex == (totalPage - 1)) {
            ic_previous.setVisibility(VISIBLE);
            ic_next.setVisibility(GONE);
        } else {
            ic_previous.setVisibility(VISIBLE);
            ic_next.setVisibility(VISIBLE);
        }
    }
}
