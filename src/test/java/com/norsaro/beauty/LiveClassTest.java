package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norsaro.beauty.agora.activity.LiveGuestActivity;
import com.norsaro.beauty.agora.activity.LiveOneToMoreActivity;
import com.norsaro.beauty.agora.activity.LiveOneToOneActivity;
import com.norsaro.beauty.agora.activity.LiveReplayActivity;
import com.norsaro.beauty.agora.activity.PlayerActivity;
import com.norsaro.beauty.utils.SPUtils;
import com.norsaro.beauty.view.activity.MainActivity;
import com.norsaro.beauty.view.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Live classes from the web page's toLive, recorded courses and replays, and a guest joining by QR.
 * Agora, the whiteboard and the players are stand-ins that report errors; the app's own classes do the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    private final Device device = new Device();

    @After
    public void forgetScanImage() {
        System.clearProperty("scan.image");
    }

    private void openPage() {
        device.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", Device.server().url() + "product?id=p3"));
        device.settle();
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The play icon of the catalogue row with this lesson title. */
    private int playIcon(String lesson) {
        View row = device.find(lesson);
        while (row.getId() != R.id.ll_content) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.iv_player).getVisibility();
    }

    /** A one-to-one class (not without its password): the room's name from the backend, a chat message sent shows in the list, back leaves. */
    @Test
    public void oneToOneClassShowsTheRoomAndTheChatAndLeaves() throws Exception {
        openPage();
        device.js("toLive", "{\"videoType\":4,\"channel\":\"room-101\"}"); // the page's check: no password
        assertTrue(device.top() instanceof WebActivity);
        assertEquals("渠道密码不能为空", device.lastToast());
        device.js("toLive", "{\"videoType\":4,\"channel\":\"room-101\",\"stuChannelPwd\":\"8521\",\"txt\":\"from the page\"}");
        assertTrue(device.waitUntil(() -> device.top() instanceof LiveOneToOneActivity
                && "Planning session".equals(((TextView) device.find("title_toolbar")).getText().toString())));
        assertNotNull(device.find("white_board_view"));
        assertNotNull(device.find("video_teacher"));

        device.type("tv_send_msg", "Hello teacher");
        device.click("发送");
        assertEquals(1, rows((RecyclerView) device.find("rcv_msg")));
        assertNotNull(device.find("Hello teacher"));

        device.click("iv_back");
        assertTrue(device.top() instanceof WebActivity);
    }

    /** A class for many: the tools open the chat, where a message sent shows. */
    @Test
    public void classForManyOpensTheChatFromTheTools() throws Exception {
        openPage();
        device.js("toLive", "{\"type\":1,\"state\":1,\"channel\":\"room-201\",\"productId\":\"p3\"}");
        assertTrue(device.waitUntil(() -> device.top() instanceof LiveOneToMoreActivity
                && "English Grammar class".equals(((TextView) device.find("title_toolbar")).getText().toString())));

        device.click("ic_chat");
        PopupWindow chat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(chat.isShowing());
        View panel = chat.getContentView();
        ((TextView) panel.findViewById(R.id.tv_send_msg)).setText("Question");
        panel.findViewById(R.id.tx_send_msg).performClick();
        assertEquals(1, rows(panel.findViewById(R.id.rcv_msg)));

        device.back();
        assertTrue(device.top() instanceof WebActivity);
    }

    /** A recorded course shows its catalogue from the backend and plays the lesson chosen; a replay opens its player. */
    @Test
    public void recordedCoursePlaysTheChosenLessonAndAReplayOpens() throws Exception {
        openPage();
        device.js("toLive", "{\"type\":2,\"vid\":\"vid-p3-1a\",\"productId\":\"p3\",\"title\":\"Lesson 1.1\","
                + "\"videoUrl\":\"https://media.vendor.example/p3/1a.mp4\"}");
        assertTrue(device.waitUntil(() -> device.top() instanceof PlayerActivity && device.find("Tenses: the past") != null));
        assertEquals(View.VISIBLE, playIcon("Tenses: the present"));
        // the stand-in player decodes nothing: the controller shows its error panel
        assertNotNull(device.find("layout_player_error"));

        device.click("Tenses: the past");
        assertEquals(View.VISIBLE, playIcon("Tenses: the past"));
        assertEquals(View.INVISIBLE, playIcon("Tenses: the present"));

        device.back(); // leaves full screen
        device.back();
        assertTrue(device.top() instanceof WebActivity);
        device.js("toLive", "{\"type\":1,\"state\":3,\"productId\":\"p3\",\"title\":\"English Grammar class\","
                + "\"ossPlayUrl\":\"https://media.vendor.example/p3/replay.mp4\"}");
        assertTrue(device.top() instanceof LiveReplayActivity);
        assertNotNull(device.find("English Grammar class"));
    }

    /** A scanned join URL opens the guest room, named by the backend; a URL without a channel opens as a page. */
    @Test
    public void scannedJoinUrlOpensTheGuestRoomAndOneWithoutAChannelOpensAPage() throws Exception {
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3));
        device.settle();
        device.click("iv_scan"); // asks to log in first
        device.click("密码登录");
        device.type("zet_pwd_phone", "13800000001");
        device.type("zet_pwd", "abc12345");
        device.click("tv_next");
        assertTrue(device.waitUntil(() -> device.top() instanceof MainActivity));

        System.setProperty("scan.image", qr("https://m.vendor.example/joinroom?channel=room-201&uId=5001"));
        device.click("iv_scan");
        assertTrue(device.waitUntil(() -> device.top() instanceof LiveGuestActivity
                && "English Grammar class".equals(((TextView) device.find("title_toolbar")).getText().toString())));
        device.click("iv_back");

        String noChannel = "https://m.vendor.example/joinroom?uId=5001";
        System.setProperty("scan.image", qr(noChannel));
        device.click("iv_scan");
        Activity top = device.top();
        assertTrue(top instanceof WebActivity);
        assertEquals(noChannel, top.getIntent().getStringExtra("url"));
    }

    /** With no network, the guest room says so and its loading spinner goes away. */
    @Test
    public void guestRoomWithNoNetworkLeavesNoSpinner() {
        SPUtils.getInstance().put("host", "http://127.0.0.1:9/");
        try {
            device.start(new Intent(RuntimeEnvironment.getApplication(), LiveGuestActivity.class)
                    .putExtra("channelId", "room-201").putExtra("channelPwd", "5001"));
            assertTrue(device.waitUntil(() -> "网络连接异常".equals(device.lastToast())));
            assertTrue(device.dialogs().isEmpty());
        } finally {
            SPUtils.getInstance().put("host", Device.server().url());
        }
    }

    private static String qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        return file.getAbsolutePath();
    }
}
