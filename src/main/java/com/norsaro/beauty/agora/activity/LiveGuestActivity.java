/*
 * Shows a guest's view of a live room: the guest's own camera, the teacher's video and a
 * whiteboard. Start-up is a chain of presenter callbacks. initData logs in with the channel and
 * uId. The login reply gives the board uuid and triggers the RTC token request and, when a uuid
 * came back, the board token request. The RTC token joins the channel, and the board token joins
 * the board room through BoardManager. RTC events from rtcListener are moved to the UI thread,
 * where teacherUid decides which remote user fills the teacher tile. onDestroy cancels requests
 * and releases the board and RTC.
 */
package com.norsaro.beauty.agora.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.domain.MemberState;
import com.herewhite.sdk.domain.RoomPhase;
import com.herewhite.sdk.domain.SceneState;
import com.norsaro.beauty.R;
import com.norsaro.beauty.agora.listener.RtcChannelEventListener;
import com.norsaro.beauty.agora.widget.RtcGuestVideoView;
import com.norsaro.beauty.bean.live.LiveGuestLoginBean;
import com.norsaro.beauty.contract.LiveGuestContract;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.live.LiveCommon;
import com.norsaro.beauty.live.bean.channel.RtcTokenBean;
import com.norsaro.beauty.live.sdk.manager.RtcManager;
import com.norsaro.beauty.live.whiteboard.listener.BoardEventListener;
import com.norsaro.beauty.live.whiteboard.manager.BoardManager;
import com.norsaro.beauty.presenter.LiveGuestPresenter;
import com.norsaro.beauty.view.BaseActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 直播嘉宾（扫码进入）：嘉宾和老师的视频、白板。
 * Extras: channelId (the room's channel), channelPwd (the guest's uId).
 */
public class LiveGuestActivity extends BaseActivity implements LiveGuestContract.View, BoardEventListener {

    /**
     * Relative path of the live endpoints; every request URL here is Common.getHost() plus this
     * path plus an endpoint name.
     */
    private static final String LIVE_PATH = "globalte/mall/agora/live/";

    private LiveGuestContract.Presenter mPresenter;
    private String channelId;
    private String uId;

    private RtcGuestVideoView videoTeacher;
    private RtcGuestVideoView videoGuest;
    private WhiteboardView whiteboardView;
    private ProgressBar pbLoading;
    private Unbinder unbinder;

    /**
     * Joins and leaves the board room; its events come back through the BoardEventListener methods
     * below, since setListener(this) is called in initView.
     */
    private final BoardManager boardManager = new BoardManager();
    private WhiteSdk whiteSdk;
    /**
     * Board uuid from the login reply, kept until the board token arrives so both can go into
     * RoomParams together.
     */
    private String whiteBoardUuid;
    /**
     * Uid of the remote user shown as teacher; -1 means none yet. It is read and written only
     * inside runOnUiThread runnables.
     */
    private int teacherUid = -1;

    @Override
    protected void bindPresenter() {
        mPresenter = new LiveGuestPresenter(this);
    }

    @Override
    public void setPresenter(LiveGuestContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_guest;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        channelId = getIntent().getStringExtra("channelId");
        uId = getIntent().getStringExtra("channelPwd");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoTeacher = findViewById(R.id.video_teacher);
        videoTeacher.init(R.layout.layout_rtc_video, false);
        // Both tiles start muted. The teacher tile is switched on by the first remote join, and
        // the guest tile when the RTC token arrives.
        videoTeacher.muteVideo(true);
        videoTeacher.muteTeacherVideo(true);
        videoGuest = findViewById(R.id.video_guest);
        videoGuest.init(R.layout.layout_rtc_video, false);
        videoGuest.muteVideo(true);

        whiteboardView = findViewById(R.id.white_board_view);
        pbLoading = findViewById(R.id.pb_loading);
        // The board view can be resized after the room is joined, so each layout pass tells
        // BoardManager to fit the new size.
        whiteboardView.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            boardManager.refreshViewSize();
        });
        // The SDK is bound to the view here, before any token exists; getRootTokenWhiteBoardId
        // later hands it to boardManager.init.
        whiteSdk = new WhiteSdk(whiteboardView, this, new WhiteSdkConfiguration("YOUR_WHITEBOARD_APP_ID", true));
        boardManager.setListener(this);

        RtcManager.instance().init(this, LiveCommon.APP_ID);
        // Registered before getRtcTokenSuccess joins the channel.
        RtcManager.instance().registerListener(rtcListener);
    }

    @Override
    protected void initData() {
        // First step of the start-up chain; the reply arrives in getLiveLoginSuccess.
        mPresenter.getLiveLogin(Common.getHost() + LIVE_PATH + "guest/login?channel=" + channelId + "&uId=" + uId);
    }

    /**
     * Logged in: asks for the RTC token and the whiteboard token of the room.
     */
    @Override
    public void getLiveLoginSuccess(LiveGuestLoginBean liveBean) {
        if (!TextUtils.isEmpty(liveBean.getLiveName())) {
            ((TextView) findViewById(R.id.title_toolbar)).setText(liveBean.getLiveName());
        }
        whiteBoardUuid = liveBean.getWhiteBoardChannelId();
        mPresenter.getRtcToken(Common.getHost() + LIVE_PATH + "guest/rtcToken?channel=" + channelId + "&uId=" + uId);
        // With no board uuid, no board token is asked for, so the board is never joined and only
        // the videos run.
        if (!TextUtils.isEmpty(whiteBoardUuid)) {
            JsonObject json = new JsonObject();
            json.addProperty("uuid", whiteBoardUuid);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            mPresenter.getRootTokenWhiteBoardId(Common.getHost() + LIVE_PATH + "guest/whiteboardToken", body);
        }
    }

    /**
     * Joins RTC; the guest's camera shows in its own tile.
     */
    @Override
    public void getRtcTokenSuccess(RtcTokenBean rtcTokenBean) {
        // A missing uid becomes 0 and is passed to joinChannel unchanged.
        int uid = rtcTokenBean.getUid() == null ? 0 : rtcTokenBean.getUid();
        // The guest tile is switched to the local camera before the join starts.
        videoGuest.showLocal();
        videoGuest.muteVideo(false);
        RtcManager.instance().joinChannel(rtcTokenBean.getRtcToken(), channelId, uid);
    }

    @Override
    public void getRootTokenWhiteBoardId(String roomToken) {
        // An empty token leaves the board unjoined and does not show the spinner.
        if (TextUtils.isEmpty(roomToken)) {
            return;
        }
        // Stays visible until onRoomPhaseChanged reports connected or onDisconnectWithError fires.
        pbLoading.setVisibility(View.VISIBLE);
        boardManager.init(whiteSdk, new RoomParams(whiteBoardUuid, roomToken));
    }

    /**
     * Gives the board focus on each press; the touch is not consumed.
     */
    @OnTouch(R.id.white_board_view)
    boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            whiteboardView.requestFocus();
        }
        return false;
    }

    /**
     * The room could not be joined: the board stays empty and the spinner goes away.
     */
    @Override
    public void onDisconnectWithError(Exception e) {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onRoomPhaseChanged(RoomPhase phase) {
        // Any phase other than connected shows the spinner, so it comes back while the room
        // reconnects and hides again once connected.
        pbLoading.setVisibility(phase == RoomPhase.connected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMemberStateChanged(MemberState memberState) {
    }

    @Override
    public void onSceneStateChanged(SceneState state) {
    }

    /**
     * The first other user to join is the teacher.
     */
    private final RtcChannelEventListener rtcListener = new RtcChannelEventListener() {
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Worked case: uid 101 joins first and becomes teacher, then 202 joins and is
                    // ignored. If 202 leaves, nothing changes. If 101 leaves, the tile is cleared,
                    // and the next user to join becomes teacher, not 202, which is still present.
                    if (teacherUid == -1) {
                        teacherUid = uid;
                        videoTeacher.showRemote(uid);
                        videoTeacher.muteVideo(false);
                        videoTeacher.muteTeacherVideo(false);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uid == teacherUid) {
                        teacherUid = -1;
                        // The surface is detached before the tile and the teacher flag are muted
                        // again.
                        videoTeacher.setSurfaceView(null);
                        videoTeacher.muteVideo(true);
                        videoTeacher.muteTeacherVideo(true);
                    }
                }
            });
        }

        @Override
        public void onError(final int err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // err is the code passed by the RTC listener, shown as is.
                    showToast("加入直播失败(" + err + ")");
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cancelled before the board room and the RTC engine are
        // released; the ButterKnife binding is undone last.
        mPresenter.cancelAllRequest();
        boardManager.disconnect();
        RtcManager.instance().release();
        unbinder.unbind();
    }
}
