/*
 * Drives the mine-tab list screens (orders, coupons, favourites, followed organizations) under
 * Robolectric while logged in as the seeded account. Each test logs in through logIn, starts a
 * screen with an intent from intent(), waits for backend text to appear, then clicks by id or
 * visible text. Server data reached through Device.server() is shared by all tests, so the tests
 * that change it put the seed value back at the end. That reset only runs if every earlier
 * assertion passed. first() walks a dialog's view tree to reach widgets that have no id to look
 * up.
 */
package com.norsaro.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsaro.beauty.bean.UserBean;
import com.norsaro.beauty.customView.StarBar;
import com.norsaro.beauty.view.activity.CollectActivity;
import com.norsaro.beauty.view.activity.CouponActivity;
import com.norsaro.beauty.view.activity.MineOrderActivity;
import com.norsaro.beauty.view.activity.ShopCollectAtivity;
import com.norsaro.beauty.view.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * From the mine tab, logged in as the seed user: orders, coupons, favourites, followed organizations.
 */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * Each test instance gets its own Device, but the server data behind the static
     * Device.server() is shared across tests.
     */
    private final Device device = new Device();

    /** Logs in through the app's own model and stores the login as the login screens do. */
    static UserBean logIn(Device device, String phone, String password) {
        // "+86" is passed as the prefix next to the phone. SettingsTest reuses this helper, and it
        // returns the UserBean so callers can match server records by the user's id.
        return device.logIn("+86", phone, password);
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Depth-first, pre-order search: it returns v itself when it matches, otherwise the first
     * match among the children in index order, or null if nothing matches.
     */
    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of the server's "orders" array by id. It returns the live JsonObject, so the
     * test can read and also reset it. It returns null when no order matches.
     */
    private JsonObject order(String id) {
        for (JsonElement e : Device.server().data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void finishedOrdersTabThenAnEvaluationSavedAndShownAgainThenAnOrderOpensItsPage() {
        logIn(device, "13800000001", "abc12345");
        // the mine tab's "finished" tile
        device.start(intent(MineOrderActivity.class).putExtra("type", 3));
        assertTrue(device.waitUntil(() -> device.screenText().contains("English Grammar Online")));
        assertEquals(3, ((ViewPager) device.find("view_pager")).getCurrentItem());

        device.click("tv_order_evaluation");
        // Captured before confirming, so later steps can tell this evaluation dialog apart from
        // the one that "查看评价" opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no text is rejected with a toast, and the dialog stays open.
        device.click("确定");
        assertEquals("请输入内容", device.lastToast());
        assertTrue(dialog.isShowing());

        device.touch("StarBar", 1, 0.5f, 0.5f); // the third of five stars
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Clear lessons");
        device.click("确定");
        assertTrue(device.waitUntil(() -> "评价成功".equals(device.lastToast())));
        // Order o3 is the one being evaluated; a discussStatus of 1 in server data records the
        // saved evaluation.
        assertEquals(1, order("o3").get("discussStatus").getAsInt());

        assertTrue(device.waitUntil(() -> device.find("查看评价") != null));
        device.click("查看评价");
        // The read-only view opens as a new dialog, detected by it no longer being the captured
        // one.
        assertTrue(device.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog));
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Clear lessons", first(shown, EditText.class).getText().toString());
        assertEquals(3f, first(shown, StarBar.class).getStarMark(), 0f);
        device.click("确定");

        order("o3").addProperty("discussStatus", 0); // the seed state, for the other tests
        device.click("ll_order_content");
        assertTrue(device.top() instanceof WebActivity);
        // The detail page URL carries this order's product id po3 and product type 2.
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("order/detail?orderId=po3&productType=2"));
    }

    @Test
    public void couponsByStatus() {
        logIn(device, "13800000001", "abc12345");
        device.start(intent(CouponActivity.class));
        assertTrue(device.waitUntil(() -> device.screenText().contains("新人券")));
        // The second tab shows only used coupons and the third shows the empty-state text, so each
        // tab replaces the previous list rather than adding to it.
        device.click("tv_tags_two");
        assertTrue(device.waitUntil(() -> device.screenText().contains("已用券")));
        assertFalse(device.screenText().contains("新人券"));
        device.click("tv_tags_three");
        assertTrue(device.waitUntil(() -> device.find("暂无优惠券") != null));
        assertFalse(device.screenText().contains("已用券"));
    }

    @Test
    public void favouriteCoursesSpacesAndConsultants() {
        logIn(device, "13800000001", "abc12345");
        device.start(intent(CollectActivity.class));
        assertTrue(device.waitUntil(() -> device.screenText().contains("English Grammar Online")));
        // tv_tags_two switches to spaces and tv_tags_four to consultants; each check confirms the
        // previous tab's item is gone.
        device.click("tv_tags_two");
        assertTrue(device.waitUntil(() -> device.screenText().contains("Chaoyang Classroom A")));
        assertFalse(device.screenText().contains("English Grammar Online"));
        device.click("tv_tags_four");
        assertTrue(device.waitUntil(() -> device.screenText().contains("Wang Lei")));
        assertFalse(device.screenText().contains("Chaoyang Classroom A"));
    }

    @Test
    public void followedOrganizationUnfollowedStaysGone() {
        UserBean user = logIn(device, "13800000001", "abc12345");
        device.start(intent(ShopCollectAtivity.class));
        assertTrue(device.waitUntil(() -> device.screenText().contains("Sunrise English Academy")));
        device.click("txt_delete");
        assertTrue(device.waitUntil(() -> device.find("暂无关注的机构") != null));
        assertFalse(device.screenText().contains("Sunrise English Academy"));
        // The account is found by the logged-in user's id. If none matches, account stays null and
        // the next assertion throws.
        JsonObject account = null;
        for (JsonElement e : Device.server().data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(user.getId())) {
                account = e.getAsJsonObject();
            }
        }
        assertEquals(0, account.getAsJsonArray("follows").size());

        // Reopening the screen shows that the unfollow was persisted on the server, not just
        // removed from the local list.
        device.back();
        device.start(intent(ShopCollectAtivity.class));
        assertTrue(device.waitUntil(() -> device.find("暂无关注的机构") != null));
        account.getAsJsonArray("follows").add("a1"); // the seed state, for the other tests
    }
}
