/*
 * Runs the family screens against the local server through BRun: sign-in, bridge handlers on a
 * bare page activity, and direct IM relay calls that act as another member. The family test signs
 * in a second user first, so that user's relay session can join the group, receive what the screen
 * sends and reply. The other tests cover the gift picker's paid and refused picks, two IM logins
 * made back to back, and the video screen's toggle and close. The share tests check the share
 * screen both after its data loads and after the load fails.
 */
package com.melveza.poker.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.FamilyActivity;
import com.melveza.poker.activity.FamilyPlayActivity;
import com.melveza.poker.activity.GiftActivity;
import com.melveza.poker.activity.ShareActivity;
import com.melveza.poker.activity_webview.MyChongZhiActivity;
import com.melveza.poker.tecentcloud.LogInImSdkCallBack;
import com.melveza.poker.tecentcloud.Tecent_LogIn_Utils;
import com.melveza.poker.utils.HorizontalListView;
import com.melveza.poker.utils.SharedUtils;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B10, B11, B12, B15: the host's circle, the gift picker, the family video and the share screen. */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest {

    /**
     * Context for sign-in and host of each bridge web view; a new one is built for every test,
     * since JUnit makes a new instance per test.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void familyFromAPageShowsTheHostsCircleItsWebTabsAndItsGroupChat() throws Exception {
        String base = AppRun.server();
        // The other member signs in first; its uid and usersig log it into the relay and its
        // session joins qun#3. The second sign-in then makes the screen's user the current one,
        // whose uid and token the cookies must carry.
        JSONObject other = BRun.signIn(page, "13800091002");
        String session = BRun.relay("login", new JSONObject().put("uid", other.getString("uid"))
                .put("usersig", other.getString("usersig"))).getString("session");
        BRun.relay("join", new JSONObject().put("session", session).put("group", "qun#3"));
        JSONObject user = BRun.signIn(page, "13800091001");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class,
                BRun.bridge(page, "family", "{\"hid\":\"3\"}")).setup().get();
        EditText input = family.findViewById(R.id.chat_message_edit);
        // Switches to the chat tab. Sending right away is refused with a sign-in failure toast,
        // because the IM sign-in has not completed yet.
        family.findViewById(R.id.family_chat_tv).performClick();
        input.setText("大家好");
        input.performClick();
        assertEquals("登录Imsdk失败！", ShadowToast.getTextOfLatestToast());

        // Waits for both the first IM sign-in, as counted by BRun.imSignedIn, and the host's name
        // from the server.
        BRun.idleUntil(() -> BRun.imSignedIn(1) && "Lily".equals(text(family, R.id.family_name_tv)));
        assertEquals("Lily的圈子", text(family, R.id.title));
        assertEquals("7", text(family, R.id.family_ShengChangNum_tv));
        // The text is still in the input, so a second click sends it and one row is listed at
        // once.
        input.performClick();
        ListView rows = family.findViewById(R.id.chat_message_listview);
        assertEquals(1, rows.getCount());
        // Settling first lets the send reach the relay before the other session polls for it.
        BRun.imSettled();
        JSONObject got = BRun.relay("poll", new JSONObject().put("session", session)).getJSONArray("msgs").getJSONObject(0);
        assertEquals("大家好", got.getJSONArray("elems").getJSONObject(0).getString("text"));
        // A reply from the other member's session must show up as a second row.
        BRun.relay("send", new JSONObject().put("session", session).put("type", "Group").put("peer", "qun#3")
                .put("elems", new JSONArray().put(new JSONObject().put("type", "Text").put("text", "欢迎"))));
        BRun.idleUntil(() -> rows.getCount() == 2);
        assertTrue(AppRun.texts(rows).contains("欢迎"));

        WVJBWebView web = family.findViewById(R.id.family_webview);
        // Each tab click must load its page with hid=3 into the one web view, show it, and set UID
        // and TOKEN cookies from the signed-in user for that URL.
        int[] tabs = {R.id.family_PaiJu_tv, R.id.family_gerenxinxi_tv, R.id.family_dongtait_tv};
        for (int i = 0; i < tabs.length; i++) {
            family.findViewById(tabs[i]).performClick();
            String url = base + "page/" + new String[] {"game_records", "anchor_info", "moments"}[i] + "?hid=3";
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals("UID=" + user.getString("uid") + "; TOKEN=" + user.getString("token"),
                    CookieManager.getInstance().getCookie(url));
        }
        // The gift button passes this user's balance, "100", and the host id.
        family.findViewById(R.id.family_dashang_tv).performClick();
        Intent gifts = shadowOf(family).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals("100", gifts.getStringExtra("zuanshi_num"));
        assertEquals("3", gifts.getStringExtra("hid"));
    }

    @Test
    public void theGiftButtonOpensNothingWhileTheHostsInfoIsMissing() throws Exception {
        BRun.signIn(page, "13800091006");
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class,
                new Intent(page, FamilyActivity.class).putExtra("hid", "99")).setup().get(); // a host the server lacks
        // The 300 ms wait lets the host request finish without data; the gift button then starts
        // no activity.
        BRun.idleUntil(() -> false, 300);
        family.findViewById(R.id.family_dashang_tv).performClick();
        assertNull(shadowOf(family).getNextStartedActivity());
    }

    @Test
    public void aSecondImLoginBeforeTheFirstAnswersGivesBothTheirResult() throws Exception {
        BRun.signIn(page, "13800091005");
        List<Object> results = new ArrayList<>();
        // Only logInCallBack records; new messages are ignored.
        LogInImSdkCallBack screen = new LogInImSdkCallBack() {
            @Override
            public void logInCallBack(Object conversation, int type) {
                results.add(conversation);
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs, int type) {
            }
        };
        Tecent_LogIn_Utils.getInstance().logInImSdk(page, "qun#3", screen, 1);
        Tecent_LogIn_Utils.getInstance().logInImSdk(page, "qun#4", screen, 1);
        BRun.imSettled();
        assertEquals(2, results.size());
        assertNotNull(results.get(0));
        assertNotNull(results.get(1));
    }

    @Test
    public void aPickedGiftIsPaidFromTheBalanceUnlessTooDearAndRechargeOpensTheWallet() throws Exception {
        String base = AppRun.server();
        JSONObject user = BRun.signIn(page, "13800091003");
        // Opens the picker with a balance of 100 for host 2.
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class, new Intent(page, GiftActivity.class)
                .putExtra("zuanshi_num", "100").putExtra("hid", "2")).setup().get();
        HorizontalListView list = gift.findViewById(R.id.list);
        BRun.idleUntil(() -> list.getChildCount() == 3);
        // an overlay: the screen beneath shows through, dimmed under the white 关闭
        assertTrue(gift.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        // FLAG_DIM_BEHIND must be set as well as the translucent theme checked above.
        assertTrue((gift.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        // Three gifts, each shown as a name followed by a price: 10, 50 and 520.
        assertEquals(Arrays.asList("玫瑰", "10", "筹码", "50", "跑车", "520"), AppRun.texts(list));
        // Picking the 50 gift takes the balance from 100 to 50, both on screen and on the server,
        // and a dialog confirms it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        BRun.idleUntil(() -> "50".equals(text(gift, R.id.gift_zuanshi_num_tv)));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("礼物已送出"));
        assertEquals("50", BRun.user(user).getString("masonry"));

        // The 520 gift costs more than the 50 left, so it is refused with a recharge toast and
        // neither balance changes.
        list.performItemClick(list.getChildAt(2), 2, 2);
        BRun.idleUntil(() -> "钻石不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", text(gift, R.id.gift_zuanshi_num_tv));
        assertEquals("50", BRun.user(user).getString("masonry"));

        // Recharge opens the wallet screen with the wallet page URL in the guanzhu extra.
        gift.findViewById(R.id.gift_chongzhi_tv).performClick();
        Intent wallet = shadowOf(gift).getNextStartedActivity();
        assertEquals(MyChongZhiActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(base + "page/wallet", wallet.getStringExtra("guanzhu"));
    }

    @Test
    public void familyPlayFromAPageShowsTheVideoFullScreenPausesResumesAndCloses() throws Exception {
        String url = AppRun.server() + "media/room102_2.mp4";
        // The handler's Intent carries the url straight to the player, which is already playing
        // after setup.
        FamilyPlayActivity play = Robolectric.buildActivity(FamilyPlayActivity.class,
                BRun.bridge(page, "familyPlay", "{\"url\":\"" + url + "\"}")).setup().get();
        VideoView video = play.findViewById(R.id.family_play_videoView);
        assertEquals(url, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // One image toggles pause and play; while paused, its background is play_agin.
        View toggle = play.findViewById(R.id.family_play_agin_img);
        toggle.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play_agin, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(video.isPlaying());
        // Close finishes the activity.
        play.findViewById(R.id.family_play_close_img).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void theShareScreenSharesTheRoomToAnInstalledPlatform() throws Exception {
        AppRun.server();
        BRun.signIn(page, "13800091004");
        // The share screen reads the room and view ids from shared data; the share is expected to
        // succeed for room 102.
        SharedUtils.getSharedUtils().setData(page, "roomID", "102");
        SharedUtils.getSharedUtils().setData(page, "viewID", "0");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // Waits for the first log under that tag before a target is tapped.
        BRun.idleUntil(() -> !ShadowLog.getLogsForTag("----->").isEmpty());
        // A PackageInfo with this package name is installed in the shadow package manager, so the
        // platform at item 2 counts as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(share.getPackageManager()).installPackage(qq);
        ((GridView) share.findViewById(R.id.share_grid)).performItemClick(null, 2, 2);
        // The result toast appears asynchronously, so the test waits for it.
        BRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareTargetTappedAfterTheRoomsShareDataFailedDoesNothing() throws Exception {
        AppRun.server();
        BRun.signIn(page, "13800091005");
        // For room 999 the share data fails to load, so tapping the same target shows no toast and
        // leaves the screen open.
        SharedUtils.getSharedUtils().setData(page, "roomID", "999");
        SharedUtils.getSharedUtils().setData(page, "viewID", "0");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        BRun.idleUntil(() -> !ShadowLog.getLogsForTag("----->").isEmpty());
        ((GridView) share.findViewById(R.id.share_grid)).performItemClick(null, 2, 2);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }

    /**
     * Text of the TextView with the given id in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
