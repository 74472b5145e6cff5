/*
 * Runs a one-to-one live lesson between a teacher and the student on this device: two video tiles,
 * a whiteboard hosted by WhiteBoardFragment and a chat list fed by RTM. initData sends four
 * requests without waiting: live info for the title, the board uuid and the RTC token (both keyed
 * by channelPwd), and the SDK token for the board. The board room token needs both the uuid and
 * the SDK token, so either reply calls requestWhiteBoardRoomToken, and the later one sends it. The
 * RTC token joins the video channel and logs in to RTM on the same channel id. Listener callbacks
 * change views only on the UI thread.
 */
package com.norsaro.beauty.agora.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsaro.beauty.R;
import com.norsaro.beauty.agora.fragment.WhiteBoardFragment;
import com.norsaro.beauty.agora.listener.RtcChannelEventListener;
import com.norsaro.beauty.agora.listener.RtmChannelEventListener;
import com.norsaro.beauty.agora.widget.ChatMsgView;
import com.norsaro.beauty.bean.Live;
import com.norsaro.beauty.bean.WhiteAppIdToken;
import com.norsaro.beauty.bean.live.LiveInfo;
import com.norsaro.beauty.contract.LiveOneToOneContract;
import com.norsaro.beauty.customView.agoraWidget.RtcStudentVideoView;
import com.norsaro.beauty.customView.agoraWidget.RtcVideoView;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.live.LiveCommon;
import com.norsaro.beauty.live.bean.channel.RtcTokenBean;
import com.norsaro.beauty.live.bean.msg.PeerRtmMsg;
import com.norsaro.beauty.live.sdk.manager.RtcManager;
import com.norsaro.beauty.live.sdk.manager.RtmManager;
import com.norsaro.beauty.presenter.LiveOnetoOnePresenter;
import com.norsaro.beauty.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 一对一直播：老师和学生的视频、白板、聊天。
 * Extras: channelId, channelPwd, liveTitle, videoTime, imgUrl.
 */
public class LiveOneToOneActivity extends BaseActivity implements LiveOneToOneContract.View {

    private static final String LIVE_PATH = "globalte/mall/agora/live/";

    private LiveOneToOneContract.Presenter mPresenter;
    private String channelId;
    /**
     * channelPwd keys the userToken and rtcToken requests, while channelId names the RTC and RTM
     * channel and the liveInfo request.
     */
    private String channelPwd;

    private RtcVideoView videoTeacher;
    private RtcStudentVideoView videoStudent;
    private WhiteBoardFragment whiteBoardFragment;
    private ChatMsgView chatMsgView;

    /**
     * Holds the SDK token, sent as a header, and the app identifier, passed to the fragment when
     * the room token arrives.
     */
    private WhiteAppIdToken whiteAppIdToken;
    private String whiteBoardUuid;
    /**
     * Set just before the room token request, so the later of the two triggers does not send it
     * again.
     */
    private boolean roomTokenRequested;

    @Override
    protected void bindPresenter() {
        mPresenter = new LiveOnetoOnePresenter(this);
    }

    @Override
    public void setPresenter(LiveOneToOneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_one_to_one;
    }

    @Override
    protected void initView() {
        channelId = getIntent().getStringExtra("channelId");
        channelPwd = getIntent().getStringExtra("channelPwd");
        ((TextView) findViewById(R.id.title_toolbar)).setText(getIntent().getStringExtra("liveTitle"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoTeacher = findViewById(R.id.video_teacher);
        videoTeacher.init(R.layout.layout_rtc_video, false);
        // Both tiles start muted. The student tile turns on with the RTC token, and the teacher
        // tile on a remote join.
        videoTeacher.setName("老师");
        videoTeacher.muteVideo(true);
        videoStudent = findViewById(R.id.video_student);
        videoStudent.init(R.layout.layout_rtc_video, false);
        videoStudent.setName("我");
        videoStudent.muteVideo(true);

        whiteBoardFragment = new WhiteBoardFragment();
        // commit() runs the transaction later, so the fragment's view may not exist yet when a
        // room token arrives; the fragment turns such an early call into a no-op.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_white_board, whiteBoardFragment).commit();

        chatMsgView = new ChatMsgView(this);
        chatMsgView.init(R.layout.layout_chat_msg, false);
        ((ViewGroup) findViewById(R.id.layout_chat)).addView(chatMsgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RtcManager.instance().init(this, LiveCommon.APP_ID);
        RtcManager.instance().registerListener(rtcListener);
        RtmManager.instance().init(this, LiveCommon.APP_ID);
        RtmManager.instance().registerListener(rtmListener);
    }

    @Override
    protected void initData() {
        String livePath = Common.getHost() + LIVE_PATH;
        // Requests go out one after another without waiting; replies reach getLiveInfo,
        // getWhiteBoardChannelId, getRtcToken and getWhiteAppIdToken in any order.
        mPresenter.getLiveInfo(livePath + "liveInfo", channelId);
        mPresenter.getWhiteBoardChannelId(livePath + "userToken", channelPwd);
        mPresenter.getRtcToken(livePath + "rtcToken", channelPwd);
        mPresenter.getWhiteAppIdToken();
    }

    @Override
    public void getLiveInfo(LiveInfo liveInfo) {
        if (!TextUtils.isEmpty(liveInfo.getLiveName())) {
            ((TextView) findViewById(R.id.title_toolbar)).setText(liveInfo.getLiveName());
        }
    }

    /**
     * Joins RTC with the token and logs in to RTM for the chat; the student's camera shows in its
     * own tile.
     */
    @Override
    public void getRtcToken(RtcTokenBean rtcTokenBean) {
        // A missing uid becomes 0, and the same number as text is the RTM user id.
        int uid = rtcTokenBean.getUid() == null ? 0 : rtcTokenBean.getUid();
        // The student tile is switched to the local camera before the join starts.
        videoStudent.showLocal();
        videoStudent.muteVideo(false);
        RtcManager.instance().joinChannel(rtcTokenBean.getRtcToken(), channelId, uid);
        // RTM joins the same channel id as RTC. A failed login only shows a toast, and RTC stays
        // joined.
        RtmManager.instance().loginAndJoin(rtcTokenBean.getRtmToken(), String.valueOf(uid), channelId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                showChatFailure();
            }
        });
    }

    @Override
    public void getWhiteAppIdToken(WhiteAppIdToken whiteAppIdToken) {
        this.whiteAppIdToken = whiteAppIdToken;
        requestWhiteBoardRoomToken();
    }

    @Override
    public void getWhiteBoardChannelId(Live appidandChannelid) {
        whiteBoardUuid = appidandChannelid.getWhiteBoardChannelId();
        requestWhiteBoardRoomToken();
    }

    @Override
    public void getWhiteBoardRoomToken(String roomToken) {
        // whiteAppIdToken is set here, because the room token is only asked for after it arrived.
        whiteBoardFragment.initBoardWithRoomToken(whiteAppIdToken.getAppIdentifier(), whiteBoardUuid, roomToken);
    }

    /**
     * The room token needs both the board's uuid and the SDK token; it is asked for once.
     */
    private void requestWhiteBoardRoomToken() {
        // Worked case: if the uuid reply comes first, whiteAppIdToken is null and this returns.
        // The SDK token reply then finds both, sets the flag and sends. An empty uuid keeps the
        // board from ever being requested.
        if (roomTokenRequested || whiteAppIdToken == null || TextUtils.isEmpty(whiteBoardUuid)) {
            return;
        }
        roomTokenRequested = true;
        Map<String, String> headers = new HashMap<>();
        // The SDK token travels as a header, and the uuid as the JSON body {"uuid": ...}.
        headers.put("token", whiteAppIdToken.getSdkToken());
        JsonObject json = new JsonObject();
        json.addProperty("uuid", whiteBoardUuid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        mPresenter.getWhiteBoardRoomToken(headers, Common.getHost() + LIVE_PATH + "whiteboardRoomToken", body);
    }

    private void showChatFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("聊天连接失败");
            }
        });
    }

    /**
     * Each remote join points the teacher tile at that uid, and any remote user leaving detaches
     * and mutes the tile.
     */
    private final RtcChannelEventListener rtcListener = new RtcChannelEventListener() {
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoTeacher.showRemote(uid);
                    videoTeacher.muteVideo(false);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoTeacher.setSurfaceView(null);
                    videoTeacher.muteVideo(true);
                }
            });
        }

        @Override
        public void onError(final int err) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("加入直播失败(" + err + ")");
                }
            });
        }
    };

    /**
     * Chat messages of the channel ({"text": ..., "type": "chat"}) go to the chat list.
     */
    private final RtmChannelEventListener rtmListener = new RtmChannelEventListener() {
        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            // Parsing runs on the calling thread, and only the list update is posted to the UI
            // thread. A null result or any type other than chat is dropped.
            final PeerRtmMsg msg = PeerRtmMsg.fromText(message.getText());
            if (msg != null && "chat".equals(msg.type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatMsgView.addMessage(msg);
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests, RTM and RTC are torn down here; the board room is left by WhiteBoardFragment
        // in onDestroyView when the fragment's view goes.
        mPresenter.cancelAllRequest();
        RtmManager.instance().release();
        RtcManager.instance().release();
    }
}
