/*
 * Plays a video and lists the product's catalogue beside it. initView builds the catalogue list
 * and then calls initData, which reads the LiveInfo and live flag from the intent, starts the
 * video URL, and requests the catalogue for the item's product id. The fetched entries replace the
 * shared list in place, and the adapter is pointed at the current video's vid. When playback
 * completes, the state listener asks the adapter for the next entry, and play swaps the video to a
 * chosen catalogue URL. Pending catalogue requests are cancelled in onDestroy.
 */
package com.norsaro.beauty.agora.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.norsaro.beauty.R;
import com.norsaro.beauty.bean.CatalogueInfo;
import com.norsaro.beauty.bean.HttpResponse;
import com.norsaro.beauty.bean.LiveInfo;
import com.norsaro.beauty.callback.BaseCallBack;
import com.norsaro.beauty.data.net.HttpResponsePretreatment;
import com.norsaro.beauty.live.player.BaseActivity;
import com.norsaro.beauty.live.player.video.PlayerVideoController;
import com.norsaro.beauty.model.SearchModel;
import com.norsaro.beauty.view.adapter.CatalogueFirAdapter;
import com.youdao.audio.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends BaseActivity<VideoView> {

    private CatalogueFirAdapter catalogueFirAdapter;
    /**
     * The same list instance is handed to the adapter, so the callback fills it in place rather
     * than replacing the reference.
     */
    private List<CatalogueInfo> productCataLogList = new ArrayList<>();
    SearchModel searchModel = new SearchModel();
    /**
     * Kept after initData so the catalogue callback can read the vid of the video that is playing.
     */
    private LiveInfo liveInfo;

    public static void start(Context context, LiveInfo data, boolean isLive) {
        Intent starter = new Intent(context, PlayerActivity.class);
        starter.putExtra("data", data);
        starter.putExtra("isLive", isLive);
        context.startActivity(starter);
    }


    @Override
    protected void initView() {
        super.initView();
        mVideoView = findViewById(R.id.player);
        RecyclerView rl_catalogue = findViewById(R.id.rl_catalogue);
        rl_catalogue.setLayoutManager(new LinearLayoutManager(this));
        catalogueFirAdapter = new CatalogueFirAdapter(this, productCataLogList);
        rl_catalogue.setAdapter(catalogueFirAdapter);
        // Runs after the adapter exists, because the catalogue callback and the state listener
        // both call into catalogueFirAdapter.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isLive = intent.getBooleanExtra("isLive", false);
            liveInfo = (LiveInfo) intent.getSerializableExtra("data");
            PlayerVideoController controller = new PlayerVideoController(this);
            controller.addDefaultControlComponent(liveInfo.getTitle(), isLive);
            mVideoView.setVideoController(controller);
            // Only live items switch to landscape here; other videos keep the current orientation.
            if (isLive) {
                controller.onOrientationLandscape(this);
            }
            // Registered before start so the state changes of the first playback reach the
            // listener.
            mVideoView.addOnStateChangeListener(mOnStateChangeListener);

            mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
            LogUtils.d("tag1", liveInfo.getVideoUrl());
            mVideoView.setUrl(liveInfo.getVideoUrl());
            mVideoView.start();

            getCatalogueData(liveInfo.getProductId());
        }
    }


    private void getCatalogueData(String id) {
        searchModel.getProductDetails(id, new BaseCallBack<HttpResponse<List<CatalogueInfo>>>() {
            @Override
            public void success(HttpResponse<List<CatalogueInfo>> data) {
                // The list is replaced only when pretreatToast accepts the response; otherwise the
                // previous entries stay as they are.
                if (HttpResponsePretreatment.pretreatToast(data)) {
                    productCataLogList.clear();
                    productCataLogList.addAll(data.getData());
                    catalogueFirAdapter.updateSecondAdapterState(liveInfo.getVid());
                }
            }

            @Override
            public void networkerror() {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Handles two play states. On PLAYING it logs the decoded size, where index 0 is width and
     * index 1 is height. On PLAYBACK_COMPLETED it asks the adapter to move to the next catalogue
     * entry.
     */
    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYING:
                    int[] videoSize = mVideoView.getVideoSize();
                    L.d("tag视频宽：" + videoSize[0]);
                    L.d("tag视频高：" + videoSize[1]);
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    // advance to the next catalogue entry when playback ends
                    if(catalogueFirAdapter != null){
                        catalogueFirAdapter.next();
                    }
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };


    /**
     * Switches playback to another catalogue entry. It does nothing unless the adapter, the id and
     * the URL are all non-null. The player is released before the new URL is set, so playback
     * restarts from the beginning. The URL object is turned into text by string concatenation.
     */
    public void play(String mCatalogueId, Object playUrl, boolean isCataGuard, boolean fillPricefield
    ) {
        LogUtils.d("tag2", playUrl + "");

        if (catalogueFirAdapter != null && mCatalogueId != null && playUrl != null) {
            catalogueFirAdapter.updateSecondAdapterState(mCatalogueId);
            mVideoView.release();
            mVideoView.setUrl(playUrl + "");
            mVideoView.start();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops in-flight catalogue requests along with the activity.
        searchModel.cancelAllRequest();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player;
    }
}
