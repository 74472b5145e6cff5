/*
 * Runs the student side of a one-to-many live class: the teacher's video, a whiteboard, a tools
 * bar for sound, camera and chat, and a chat pop-up fed by RTM. initData sends three requests
 * without waiting for replies. The live info gives the title and the board uuid. The RTC token
 * joins RTC and logs in to RTM. The SDK token is the second input of the board room token. The
 * live info and the SDK token can return in either order, so both call requestWhiteBoardRoomToken,
 * which sends only once both are present. RTC and RTM events are moved to the UI thread before
 * they touch views or teacherUid.
 */
package com.norsaro.beauty.agora.activity;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsaro.beauty.R;
import com.norsaro.beauty.agora.listener.RtcChannelEventListener;
import com.norsaro.beauty.agora.listener.RtmChannelEventListener;
import com.norsaro.beauty.agora.widget.ChatMsgView;
import com.norsaro.beauty.agora.widget.ChatPopWindow;
import com.norsaro.beauty.agora.widget.RtcVideoView;
import com.norsaro.beauty.agora.widget.ToolsView;
import com.norsaro.beauty.agora.widget.WhiteBoardView;
import com.norsaro.beauty.bean.WhiteAppIdToken;
import com.norsaro.beauty.bean.live.LiveInfo;
import com.norsaro.beauty.contract.LiveOneToMoreContract;
import com.norsaro.beauty.data.Common;
import com.norsaro.beauty.live.LiveCommon;
import com.norsaro.beauty.live.bean.channel.RtcTokenBean;
import com.norsaro.beauty.live.bean.msg.PeerRtmMsg;
import com.norsaro.beauty.live.sdk.manager.RtcManager;
import com.norsaro.beauty.live.sdk.manager.RtmManager;
import com.norsaro.beauty.presenter.LiveOneToMorePresenter;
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
 * 一对多直播（大班课）：老师的视频、白板、工具栏（声音、摄像头、聊天）和聊天弹窗。
 * Extras: channelId, channelPwd.
 */
public class LiveOneToMoreActivity extends BaseActivity implements LiveOneToMoreContract.View {

    private static final String LIVE_PATH = "globalte/mall/agora/live/";

    private LiveOneToMoreContract.Presenter mPresenter;
    private String channelId;

    private RtcVideoView videoTeacher;
    private WhiteBoardView whiteBoardView;
    private ToolsView toolsView;
    private ChatMsgView chatMsgView;
    private ChatPopWindow chatPopWindow;

    /**
     * Set by getWhiteAppIdToken; its SDK token becomes the token header of the room token request.
     */
    private WhiteAppIdToken whiteAppIdToken;
    private String whiteBoardUuid;
    /**
     * Set just before the room token request, so whichever of the two triggers comes later does
     * not send it a second time.
     */
    private boolean roomTokenRequested;
    /**
     * Whether the local camera is sent. It starts false, so the student joins with video muted,
     * and cameras() flips it.
     */
    private boolean cameraOpened = false;
    /**
     * Uid shown in the teacher tile, or -1 when there is none. It is only touched inside UI-thread
     * runnables.
     */
    private int teacherUid = -1;

    @Override
    protected void bindPresenter() {
        mPresenter = new LiveOneToMorePresenter(this);
    }

    @Override
    public void setPresenter(LiveOneToMoreContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_one_to_more;
    }

    @Override
    protected void initView() {
        channelId = getIntent().getStringExtra("channelId");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once, so each widget is laid out for the orientation at creation time; chat()
        // rereads the orientation on every tap.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        videoTeacher = findViewById(R.id.video_teacher);
        videoTeacher.init(R.layout.layout_rtc_video, landscape);
        videoTeacher.muteVideo(true);

        // The board widget is built in code and added to fill the layout_white_board container.
        whiteBoardView = new WhiteBoardView(this);
        whiteBoardView.init(R.layout.layout_white_board, landscape);
        ((ViewGroup) findViewById(R.id.layout_white_board)).addView(whiteBoardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        toolsView = findViewById(R.id.tools_view);
        toolsView.setScreenOriatation(landscape);

        // The chat list is not placed in the layout; it lives inside chatPopWindow and is seen
        // only while the pop-up is open.
        chatMsgView = new ChatMsgView(this);
        chatMsgView.init(R.layout.layout_chat_msg, landscape);
        chatPopWindow = new ChatPopWindow(this, chatMsgView);

        RtcManager.instance().init(this, LiveCommon.APP_ID);
        RtcManager.instance().registerListener(rtcListener);
        RtmManager.instance().init(this, LiveCommon.APP_ID);
        RtmManager.instance().registerListener(rtmListener);
    }

    @Override
    protected void initData() {
        String livePath = Common.getHost() + LIVE_PATH;
        // The three requests are sent one after another without waiting; replies reach
        // getLiveInfo, getRtcToken and getWhiteAppIdToken in any order.
        mPresenter.getLiveInfo(livePath + "liveInfo", channelId);
        mPresenter.getRtcToken(livePath + "rtcToken", channelId);
        mPresenter.getWhiteAppIdToken();
    }

    @Override
    public void getLiveInfo(LiveInfo liveInfo) {
        ((TextView) findViewById(R.id.title_toolbar)).setText(liveInfo.getLiveName());
        whiteBoardUuid = liveInfo.getWhiteBoardChannelId();
        requestWhiteBoardRoomToken();
    }

    /**
     * Joins RTC with the camera not sent, and logs in to RTM for the chat.
     */
    @Override
    public void getRtcToken(RtcTokenBean rtcTokenBean) {
        // A missing uid becomes 0. The same number as text is the RTM user id, so uid 57 logs in
        // to RTM as "57".
        int uid = rtcTokenBean.getUid() == null ? 0 : rtcTokenBean.getUid();
        // Applied before joining, so the stream states follow the camera flag (off at start) and
        // the tools bar's current voice switch.
        RtcManager.instance().muteLocalVideoStream(!cameraOpened);
        RtcManager.instance().muteAllRemoteAudioStreams(toolsView.getVoiceSwich());
        RtcManager.instance().joinChannel(rtcTokenBean.getRtcToken(), channelId, uid);
        // Chat uses the same channel id as RTC. A failed RTM login only raises a toast, and RTC
        // stays joined.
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
    public void getWhiteBoardRoomToken(String roomToken) {
        // Reached only after requestWhiteBoardRoomToken has sent its request, so whiteBoardUuid is
        // already set here.
        whiteBoardView.initBoardWithRoomToken(whiteBoardUuid, roomToken);
    }

    /**
     * The room token needs both the board's uuid and the SDK token; it is asked for once.
     */
    private void requestWhiteBoardRoomToken() {
        // Worked case: live info arrives first with a uuid, but whiteAppIdToken is still null, so
        // this returns. The SDK token arrives next, both are present, the flag is set and the
        // request goes out. Any later call stops at the flag.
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

    /**
     * 摄像头开关（ToolsView）：打开时发送本地视频
     */
    public void cameras() {
        // Starts from false, so the first tap sends the camera and the second mutes it again.
        cameraOpened = !cameraOpened;
        RtcManager.instance().muteLocalVideoStream(!cameraOpened);
    }

    /**
     * 声音开关（ToolsView）：true 时静音老师的声音
     */
    public void voiceSwich(boolean muted) {
        RtcManager.instance().muteAllRemoteAudioStreams(muted);
    }

    /**
     * 聊天（ToolsView）：竖屏从底部、横屏从右边弹出，再点一次关闭
     */
    public void chat(View view) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives a full-height panel a third of the screen wide (a 2400 px wide
            // screen gives 800 px). Portrait gives full width and half the height (2000 px tall
            // gives 1000 px).
            chatPopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
            chatPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            chatPopWindow.showH(view);
        } else {
            chatPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            chatPopWindow.setHeight(getResources().getDisplayMetrics().heightPixels / 2);
            chatPopWindow.showV(view);
        }
    }

    private void showChatFailure() {
        // The toast is posted to the UI thread because this is reached from the RTM login
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("聊天连接失败");
            }
        });
    }

    /**
     * The first user to join is the teacher, whose video fills the big tile.
     */
    private final RtcChannelEventListener rtcListener = new RtcChannelEventListener() {
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first join after start, or after the teacher left, sets teacherUid;
                    // later joins leave the tile alone.
                    if (teacherUid == -1) {
                        teacherUid = uid;
                        videoTeacher.showRemote(uid);
                        videoTeacher.muteVideo(false);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Other users leaving change nothing. The teacher leaving frees the slot, and
                    // the next user to join takes it.
                    if (uid == teacherUid) {
                        teacherUid = -1;
                        videoTeacher.setSurfaceView(null);
                        videoTeacher.muteVideo(true);
                    }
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
     * Chat messages of the channel go to the chat list; while the chat is closed the tools bar
     * shows the unread badge.
     */
    private final RtmChannelEventListener rtmListener = new RtmChannelEventListener() {
        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            // Parsing runs on the calling thread, and only the view updates are posted to the UI
            // thread. A text fromText turns into null, or any type other than chat, is dropped.
            final PeerRtmMsg msg = PeerRtmMsg.fromText(message.getText());
            if (msg != null && "chat".equals(msg.type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatMsgView.addMessage(msg);
                        if (!chatPopWindow.isShowing()) {
                            // The badge count is set to 1 rather than added to, so several unread
                            // messages still show 1.
                            toolsView.setChatNum(1);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.cancelAllRequest();
        whiteBoardView.releaseBoard();
        RtmManager.instance().release();
        RtcManager.instance().release();
    }
}
