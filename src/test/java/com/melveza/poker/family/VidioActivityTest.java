/*
 * Drives the live room activity end to end in Robolectric, against the local server. Each test
 * signs a user in on a plain host activity, has that page's bridge turn "play" into an intent, and
 * starts the room from it through `open`. `video` does the platform's part for the room's
 * VideoView. The create listener that `open` registers collects every MediaPlayer, and
 * `narrations` picks the room's audio players out of that list by data source. Results are checked
 * in the room's views, in the intents it starts, and on the server through relay sessions and
 * `watched`, all of which read `base` and `user` as `open` left them.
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
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.FamilyActivity;
import com.melveza.poker.activity.GiftActivity;
import com.melveza.poker.activity.VidioActivity;
import com.melveza.poker.activity_webview.GameWebViewActivity;
import com.melveza.poker.activity_webview.PublicWebview_activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B9: the older live room, opened by the B bridge's "play" from a page. */
@RunWith(RobolectricTestRunner.class)
public class VidioActivityTest {

    /**
     * Holds every MediaPlayer created after `open` registers its listener, in creation order;
     * `narrations` filters it, so its size counts how often the room started its audio and its
     * last entry is the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Root URL returned by AppRun.server(); every media and page URL the tests compare is built
     * from it.
     */
    private String base;
    private Activity page;
    /**
     * Sign-in result for the room's user; `watched` and BRun.user read its uid and token.
     */
    private JSONObject user;
    /**
     * Kept so a test can drive the room through pause, stop and destroy itself.
     */
    private ActivityController<VidioActivity> controller;

    /** Signs a user in on page and has the page's bridge play room at a viewpoint. */
    private VidioActivity open(String phone, String room, String viewId) throws Exception {
        // The server must be up before the media info is registered, because the narration URL
        // starts with its address.
        base = AppRun.server();
        // Registers the room's narration file as 120000 ms long with no preparation delay, so a
        // player given this URL prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "media/room" + room + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Registered before the room starts, so the players it creates while loading are caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Signing in first makes the "play" message carry a signed-in user.
        user = BRun.signIn(page, phone);
        // The JSON is built by string concatenation, so room and viewId must not contain quotes.
        Intent play = BRun.bridge(page, "play", "{\"roomID\":\"" + room + "\",\"viewID\":\"" + viewId + "\"}");
        // setup() takes the room through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(VidioActivity.class, play).setup();
        return controller.get();
    }

    /**
     * The room's player (the last one its layout holds) once the room has loaded. Robolectric's
     * VideoView decodes nothing, so the run does the platform's part: 2 minutes of video, prepared.
     */
    private VideoView video(VidioActivity room) throws Exception {
        FrameLayout frame = room.findViewById(R.id.videoview_framlayout);
        VideoView video = (VideoView) frame.getChildAt(frame.getChildCount() - 1);
        // The room sets a path only once its load has finished; preparing earlier would find
        // nothing to prepare.
        BRun.idleUntil(() -> shadowOf(video).getVideoPath() != null);
        // The duration is set before onPrepared fires, so the room reads 2 minutes while it
        // handles preparation.
        shadowOf(video).setDuration(120000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        return video;
    }

    /** The room's narration players, one per start of the room's playback. */
    private List<MediaPlayer> narrations(String room) {
        List<MediaPlayer> list = new ArrayList<>();
        for (MediaPlayer p : players) {
            // Matches by data source rather than by position in the list, since other players may
            // have been created too; a second match means the room restarted its narration.
            if (DataSource.toDataSource(base + "media/room" + room + ".mp3").equals(shadowOf(p).getDataSource())) {
                list.add(p);
            }
        }
        return list;
    }

    @Test
    public void playOpensTheRoomToChatFollowGiveGrabTheRedPacketSwitchViewAndLeave() throws Exception {
        // A second user signs in on the application context, outside the room, to receive the
        // room's chat as another member of its group.
        JSONObject other = BRun.signIn(RuntimeEnvironment.getApplication(), "13800090002");
        // The follower count is read before the follow, because the card is expected to show it as
        // it was when opened.
        String followers = new JSONObject(AppRun.http("api/b/anchor?anchor_id=1", null, "uid", other.getString("uid"),
                "token", other.getString("token"))).getJSONObject("results").getJSONObject("anchor").getString("anchor_count");
        // The relay logs the second user in and joins it to the room's group, so the message sent
        // below can be polled back.
        JSONObject session = BRun.relay("login", new JSONObject().put("uid", other.getString("uid"))
                .put("usersig", other.getString("usersig")));
        BRun.relay("join", new JSONObject().put("session", session.getString("session")).put("group", "room#101"));
        VidioActivity room = open("13800090001", "101", "0");
        VideoView video = video(room);
        // Viewpoint "0" of room 101 plays the "_1" file; switching the view later moves to "_2".
        assertEquals(base + "media/room101_1.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(narrations("101").get(0)).getState());

        // Waits for the IM sign-in; the last test shows that pressing Enter before it only gives a
        // failure toast.
        BRun.idleUntil(() -> BRun.imSignedIn(1));
        EditText input = room.findViewById(R.id.chat_message_edit);
        input.setText("好牌");
        // Enter sends the text, and the list count of 1 shows it was also added locally.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, ((ListView) room.findViewById(R.id.chat_message_listview)).getCount());
        // Waits for the sent message to settle before polling, so the relay already holds it.
        BRun.imSettled();
        JSONObject got = BRun.relay("poll", new JSONObject().put("session", session.getString("session")))
                .getJSONArray("msgs").getJSONObject(0);
        assertEquals(user.getString("uid"), got.getString("sender"));
        // The element's data is Base64 of a JSON object with msgType "1" and the text; the exact
        // string is compared, so field order matters.
        assertEquals("{\"msgType\":\"1\",\"message\":\"好牌\"}", new String(Base64.decode(
                got.getJSONArray("elems").getJSONObject(0).getString("data"), Base64.DEFAULT), "UTF-8"));

        room.findViewById(R.id.video_cart_img).performClick();
        // The card's texts in layout order, the follower count being the one read from the server
        // before following.
        assertEquals(Arrays.asList("小雨", "双鱼座", "3年", followers, "关注", "详情"),
                AppRun.texts(room.findViewById(R.id.video_cart_linearlayout)));
        room.findViewById(R.id.video_cart_guanzhu).performClick();
        View followed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(followed).contains("关注成功"));
        // Used as a bounded wait that is expected to run out: a second narration player would mean
        // following reloaded the room.
        BRun.idleUntil(() -> narrations("101").size() == 2, 2000);
        assertEquals(1, narrations("101").size()); // the room plays on, not reloaded from 0
        assertEquals("已关注", ((TextView) room.findViewById(R.id.video_cart_guanzhu)).getText().toString());
        // The server now records the follow as "1" for this user.
        assertEquals("1", BRun.user(user).getString("follow"));
        // The follow dialog's link opens the circle with hid "1".
        followed.findViewById(R.id.vidio_enterQuanzi_tv).performClick();
        Intent circle = shadowOf(room).getNextStartedActivity();
        assertEquals(FamilyActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("1", circle.getStringExtra("hid"));

        room.findViewById(R.id.video_gift_tv).performClick();
        Intent gifts = shadowOf(room).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
        // The gift page is given the user's diamond count, "100", and the same hid.
        assertEquals("100", gifts.getStringExtra("zuanshi_num"));
        assertEquals("1", gifts.getStringExtra("hid"));

        video.seekTo(31000); // the platform's part: playback has reached 31 s
        // Idles 1.1 s so the room's timed work runs after the seek; a tap before 30 s is refused
        // in the last test.
        BRun.idleUntil(() -> false, 1100);
        room.findViewById(R.id.vidio_lottieAnimationView).performClick();
        BRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.video_red_look) != null);
        // Grabbing the red packet leaves the user's masonry on the server at "120".
        assertEquals("120", BRun.user(user).getString("masonry"));

        // Switching view loads the "_2" file at the same 31000 ms position and ends the old
        // narration player.
        room.findViewById(R.id.vidio_leftTOP_img).performClick();
        assertEquals(base + "media/room101_2.mp4", shadowOf(video).getVideoPath());
        assertEquals(31000, video.getCurrentPosition());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(narrations("101").get(0)).getState()); // replaced, released

        room.findViewById(R.id.vidio_exit_tv).performClick();
        assertTrue(room.isFinishing());
        // Leaving reports the playback position, so the server ends up counting 31 s.
        BRun.idleUntil(() -> watched() == 31);
        assertEquals(31, watched());
    }

    @Test
    public void sharingReportsTheExitAndEachSideButtonShrinksTheRoomToAnOverlayOverItsPage() throws Exception {
        // Same room as the first test, with a new user so the watched total starts from that user
        // alone.
        VidioActivity room = open("13800090003", "101", "0");
        VideoView video = video(room);
        video.seekTo(12000);
        BRun.idleUntil(() -> false, 1100);
        // The window manager is taken from the application context, where the share sheet is added
        // as a window rather than as a dialog.
        WindowManager wm = (WindowManager) room.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
        room.findViewById(R.id.vidio_share_img).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The sheet is the most recently added window view.
        GridView sheet = windows.get(windows.size() - 1).findViewById(R.id.share_grid);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package with that name is installed before the first entry is clicked.
        shadowOf(room.getPackageManager()).installPackage(wechat);
        sheet.performItemClick(null, 0, 0);
        BRun.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast is followed by an exit report, so sharing alone makes the server count
        // the 12 s reached.
        BRun.idleUntil(() -> watched() == 12);
        assertEquals(12, watched());

        // Overlay permission is granted so each side button can attach the small window.
        ShadowSettings.setCanDrawOverlays(true);
        // Parallel arrays: button i should open pages[i] with urls[i] as its "guanzhu" extra; the
        // circle button passes none.
        int[] buttons = {R.id.vidio_guanggao_img, R.id.vidio_weibo_img, R.id.vidio_game_img, R.id.vidio_quanzi_img};
        Class<?>[] pages = {PublicWebview_activity.class, PublicWebview_activity.class, GameWebViewActivity.class,
                FamilyActivity.class};
        String[] urls = {base + "page/ad?id=101", base + "page/microblog?id=1", base + "page/game?room_id=101", null};
        for (int i = 0; i < buttons.length; i++) {
            room.findViewById(buttons[i]).performClick();
            // After each click the static small window is attached at 180 by 280.
            assertNotNull(VidioActivity.view.getParent());
            assertEquals(180, VidioActivity.view.getLayoutParams().width);
            assertEquals(280, VidioActivity.view.getLayoutParams().height);
            Intent opened = shadowOf(room).getNextStartedActivity();
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
            assertEquals(urls[i], opened.getStringExtra("guanzhu"));
            if (i < 3) {
                VidioActivity.removeView(); // what the page does when it closes
            } else {
                // Only the circle button carries the room's hid; that page is then started and
                // closed with its own back button.
                assertEquals("1", opened.getStringExtra("hid"));
                FamilyActivity circle = Robolectric.buildActivity(FamilyActivity.class, opened).setup().get();
                circle.findViewById(R.id.zhuce_back_tv).performClick();
                assertTrue(circle.isFinishing());
                // Closing the circle detaches the small window; ALLTIME shows playback kept going
                // from 12 s.
                assertNull(VidioActivity.view.getParent());
                // the small player goes on from 12 s plus the time spent in the circle
                assertTrue(VidioActivity.ALLTIME >= 12000 && VidioActivity.ALLTIME < 20000);
            }
        }
        // The room's back button finishes the room but leaves the small window up; only its own
        // exit detaches it.
        room.findViewById(R.id.vidio_back_img).performClick();
        assertTrue(room.isFinishing());
        assertNotNull(VidioActivity.view.getParent());
        VidioActivity.view.findViewById(R.id.smallWindow_exit_tv).performClick();
        assertNull(VidioActivity.view.getParent());
        List<MediaPlayer> small = narrations("101");
        // The newest narration player belongs to the small window and ends with it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(small.get(small.size() - 1)).getState()); // its audio ends too
    }

    @Test
    public void theFirstPauseTapPausesResumingKeepsTheClockGoingAndLeavingReleasesTheNarration() throws Exception {
        VidioActivity room = open("13800090005", "101", "0");
        VideoView video = video(room);
        MediaPlayer narration = narrations("101").get(0);
        View pause = room.findViewById(R.id.vidio_pause_img);
        // The first tap pauses both the video and its narration.
        pause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(narration).getState());
        // Idles 1.1 s while paused, before resuming.
        BRun.idleUntil(() -> false, 1100);
        pause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(narration).getState());
        video.seekTo(30000); // the platform's part: playback has reached 30 s, when the diamond shows
        // Waits up to 1.1 s for the diamond image, which appears once playback is at 30 s.
        BRun.idleUntil(() -> room.findViewById(R.id.vidio_zuanshi_img).getVisibility() == View.VISIBLE, 1100);
        assertEquals(View.VISIBLE, room.findViewById(R.id.vidio_zuanshi_img).getVisibility());

        // Tearing the room down through its lifecycle releases the narration it still held.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(narration).getState());
    }

    @Test
    public void theRoomRefusesAClosedRoomChatBeforeImOrEmptyTextTheRedPacketBefore30sAndAMissingWeibo() throws Exception {
        // Room 104 makes the room show only a toast, so the returned activity is not used.
        open("13800090004", "104", "0");
        BRun.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该房间已关闭", ShadowToast.getTextOfLatestToast());

        // The same user opens room 101 at viewpoint "1"; the video is not yet prepared, so IM is
        // not yet signed in.
        VidioActivity room = open("13800090004", "101", "1");
        EditText input = room.findViewById(R.id.chat_message_edit);
        input.setText("好牌");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter before the IM sign-in is refused with a toast.
        assertEquals("登录Imsdk失败！", ShadowToast.getTextOfLatestToast());
        video(room);
        BRun.idleUntil(() -> BRun.imSignedIn(2));
        // The first Enter after sign-in sends the text still in the field; the second finds the
        // field empty and is refused.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("不能发送空消息！", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.vidio_lottieAnimationView).performClick();
        // The red packet is refused before 30 s of playback, the seeking test's 31 s being enough.
        assertEquals("请观看30秒重试", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.vidio_weibo_img).performClick();
        assertEquals("该主播尚未开通微博", ShadowToast.getTextOfLatestToast());
        // Exactly one message reached the list, the one sent after sign-in.
        assertEquals(1, ((ListView) room.findViewById(R.id.chat_message_listview)).getCount());
    }

    /** The seconds the server has counted as watched by the user (a report of 0 adds nothing). */
    private int watched() {
        try {
            // Reports a viewing time of 0 so the call reads the total without adding to it;
            // checked exceptions are wrapped, so it can run inside idleUntil lambdas.
            return new JSONObject(AppRun.http("api/watch?viewing_time=0", null, "uid", user.getString("uid"),
                    "token", user.getString("token"))).getJSONObject("results").getInt("watched");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
