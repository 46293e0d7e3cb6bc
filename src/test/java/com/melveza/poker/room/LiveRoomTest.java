/*
 * Drives the live room (VideoActivity) end to end under Robolectric. Each test signs a user in,
 * opens a room through the web bridge's play message via RoomRun, and advances the main looper's
 * clock so media and timers move on. ShadowMediaPlayer plays the media with fixed prepare delays,
 * 200 ms for video and 50 ms for narration, so every expected position is a sum of idled
 * milliseconds. Server state is read back through RoomRun.api, and chat traffic through a second
 * member on the IM relay. RoomRun.players is static and media() clears it, so player(...) returns
 * the newest player made for a given media URL.
 */
package com.melveza.poker.room;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.CircleActivity;
import com.melveza.poker.activity.GameActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.VideoActivity;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.ijkplayer.FullScreenVideo;
import com.melveza.poker.service.GainDiamondService;
import com.melveza.poker.service.SmallWindowService;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.view.CustomDialog;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** The live room of family A (VideoActivity), opened by the bridge's play message. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** Runs the main looper for ms of its clock, a frame (16 ms) at a time. */
    private static void idle(long ms) {
        // Each step is at most 16 ms, matching the frame-sized idling in RoomRun.await. The last
        // step takes only the remainder: ms=100 gives six 16 ms steps and one of 4 ms, 100 ms in
        // all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /**
     * Covers the whole first viewing. The intro clip plays first while the live video waits. The
     * viewpoint buttons move between the three videos of a room and keep the current position. The
     * start button pauses and resumes video and narration together, and the voice button mutes the
     * narration.
     */
    @Test
    public void playOpensTheRoomIntroThenLiveVideoWithNarrationViewpointsAtTheSamePositionPauseMute() throws Exception {
        RoomRun.signIn("13700000001");
        RoomRun.media();
        // open() builds the home page, sends play through the bridge, starts VideoActivity from
        // the intent the bridge produced, and waits until the IM group is joined.
        VideoActivity room = RoomRun.open("101", "0").get();
        FullScreenVideo intro = room.findViewById(R.id.video_view);
        ShadowVideoView introShadow = shadowOf(intro);
        assertEquals(GlobalConstants.getBegainUrl(room), introShadow.getVideoPath());
        assertEquals(ShadowVideoView.START, introShadow.getCurrentVideoState());

        // View "0" maps to the first video file of the room, so its player appears once the room
        // asks for the live stream.
        RoomRun.await(() -> RoomRun.player("room101_1.mp4") != null);
        // 300 ms is longer than the 200 ms prepare delay, so the live player is prepared by now.
        // It must still not be playing.
        idle(300);
        ShadowMediaPlayer live = RoomRun.player("room101_1.mp4"), voice = RoomRun.player("room101.mp3");
        assertTrue(live.getState() != State.STARTED); // held until the intro ends
        // Completing the intro by hand is what releases the held live video and the narration.
        introShadow.getOnCompletionListener().onCompletion(null);
        idle(100);
        assertEquals(State.STARTED, live.getState());
        assertEquals(State.STARTED, voice.getState());
        assertEquals(View.GONE, intro.getVisibility());
        assertTrue(room.findViewById(R.id.video_start).isShown());
        // After this idle, the first video has played 100 + 10000 = 10100 ms since the intro
        // ended.
        idle(10000);
        // The left button steps forward from the first viewpoint to the second.
        room.findViewById(R.id.video_leftTop_img).performClick();
        idle(300);
        ShadowMediaPlayer second = RoomRun.player("room101_2.mp4");
        assertEquals(State.STARTED, second.getState());
        // The second video prepares in 200 ms, is placed at the first video's 10100 ms, and then
        // plays the remaining 100 ms of the 300 ms idle.
        assertEquals(10100 + 100, second.getCurrentPositionRaw()); // from where the first was, 100 ms on
        // The right button steps back one viewpoint.
        room.findViewById(R.id.video_rightTop_img).performClick();
        idle(300);
        assertEquals(State.STARTED, RoomRun.player("room101_1.mp4").getState());
        // A second step back from the first viewpoint wraps around to the third.
        room.findViewById(R.id.video_rightTop_img).performClick();
        idle(300);
        ShadowMediaPlayer third = RoomRun.player("room101_3.mp4");
        assertEquals(State.STARTED, third.getState());
        // Only a lower bound is checked here, because positions carried across two switches are
        // not pinned exactly.
        assertTrue(third.getCurrentPositionRaw() >= 10000);

        // One toggle pauses both the video and the narration, and the next toggle resumes both.
        room.findViewById(R.id.video_start).performClick();
        assertEquals(State.PAUSED, third.getState());
        assertEquals(State.PAUSED, voice.getState());
        room.findViewById(R.id.video_start).performClick();
        assertEquals(State.STARTED, third.getState());
        assertEquals(State.STARTED, voice.getState());
        room.findViewById(R.id.video_voice).performClick();
        // Muting is seen as a zero left volume on the narration player. The video player is not
        // checked.
        assertEquals(0f, voice.getLeftVolume(), 0f);
    }

    /**
     * Only the key-down is dispatched. The chat test's sends happen on it alone, so the editor
     * acts on the down event.
     */
    private static void enter(EditText edit) {
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Checks three things. Typed text reaches the other member as a msgType 1 command and appears
     * in the list with the sender's label. Blank and over-long input never reach the relay. Text
     * and gift commands from others show in the list, and a gift also shows the banner.
     */
    @Test
    public void chatTextGoesToTheRoomGroupOthersTextsAndGiftsShowEmptyAndTooLongAreNotSent() throws Exception {
        RoomRun.signIn("13700000002");
        RoomRun.media();
        VideoActivity room = RoomRun.open("101", "0").get();
        RoomRun.await(() -> RoomRun.player("room101_1.mp4") != null);
        // The second member is on the relay in the room's group, so it sees what the app sends
        // there.
        String other = RoomRun.member("13700000003", "room#101");
        EditText edit = room.findViewById(R.id.chat_message_edit);
        ListView list = room.findViewById(R.id.video_msg_list);

        edit.setText("你好");
        enter(edit);
        RoomRun.await(() -> AppRun.texts(list).contains("用户0002: 你好"));
        // A sent message clears the input field.
        assertEquals("", edit.getText().toString());
        // The relay carries exactly the JSON command, so the list text is formatted by the app,
        // not sent as shown.
        assertEquals(Arrays.asList("{\"msgType\":1,\"message\":\"你好\"}"), RoomRun.heard(other));

        // Whitespace only. The later check that exactly one message was heard shows this was not
        // sent.
        edit.setText("   ");
        enter(edit);
        // In UTF-8 each of these characters takes 3 bytes, so the limit is measured in bytes, not
        // in characters.
        String tooLong = new String(new char[54]).replace("\0", "牌"); // 162 bytes
        edit.setText(tooLong);
        enter(edit);
        assertEquals("input message too long", ShadowToast.getTextOfLatestToast());
        // A rejected message stays in the field so it can be edited.
        assertEquals(tooLong, edit.getText().toString());
        // This cannot succeed, so it just keeps the looper running. That is 50 polls of 10 ms,
        // each idling 16 ms of clock, which gives a stray send time to reach the relay.
        RoomRun.await(() -> false, 500);
        assertEquals(1, RoomRun.heard(other).size());

        RoomRun.say(other, "room#101", "{\"msgType\":1,\"message\":\"大家好\"}");
        // A msgType 3 command carries the gift fields that the list line and the banner are built
        // from.
        RoomRun.say(other, "room#101", "{\"msgType\":3,\"message\":\"[GIFT_MESSAGE]\",\"gift_content\":\"玫瑰\","
                + "\"gift_count\":1,\"gift_image\":\"\",\"gift_measure_word\":\"朵\",\"gift_meipiao_value\":\"10\","
                + "\"gift_to_user\":\"小雨\"}");
        RoomRun.await(() -> AppRun.texts(list).contains("用户0003: 送了1朵玫瑰给小雨"));
        assertTrue(AppRun.texts(list).contains("用户0003: 大家好"));
        assertTrue(room.findViewById(R.id.video_send_gift_ll).isShown());
        assertEquals("用户0003", ((TextView) room.findViewById(R.id.video_send_name)).getText().toString());
    }

    /**
     * The popup shows the server balance of 100 and three gifts. Sending the first gift (10)
     * leaves 90 on the server and announces it to the group. The third gift (520) costs more than
     * 90, so a top-up dialog appears and leads to the wallet page.
     */
    @Test
    public void giftPopupShowsBalanceAndGiftsSendingDebitsTheServerAndIsAnnouncedTooFewDiamondsLeadToTheWallet() throws Exception {
        JsonObject me = RoomRun.signIn("13700000004");
        RoomRun.media();
        VideoActivity room = RoomRun.open("101", "0").get();
        RoomRun.await(() -> RoomRun.player("room101_1.mp4") != null);
        String other = RoomRun.member("13700000005", "room#101");

        room.findViewById(R.id.video_gift).performClick();
        View popup = shadowOf(RoomRun.app()).getLatestPopupWindow().getContentView();
        TextView balance = popup.findViewById(R.id.gift_diamond_num);
        RecyclerView gifts = popup.findViewById(R.id.gift_recycler);
        // Balance and gift list load asynchronously, so both are waited for before any click.
        RoomRun.await(() -> "100".equals(balance.getText().toString()) && gifts.getChildCount() == 3);
        assertEquals(Arrays.asList("玫瑰", "10", "筹码", "50", "跑车", "520"), AppRun.texts(gifts));

        // Costs 10, so the balance goes from 100 to 90 both in the popup and on the server.
        gifts.getChildAt(0).performClick();
        RoomRun.await(() -> "90".equals(balance.getText().toString()));
        assertEquals("90", RoomRun.api("user", me).getAsJsonObject("results").get("masonry").getAsString());
        ListView list = room.findViewById(R.id.video_msg_list);
        RoomRun.await(() -> AppRun.texts(list).contains("用户0004: 送了1朵玫瑰给小雨"));
        assertTrue(RoomRun.heard(other).get(0).contains("\"gift_content\":\"玫瑰\""));

        // 520 is more than the 90 left, so no debit is made and the top-up dialog opens instead.
        gifts.getChildAt(2).performClick();
        RoomRun.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(pay.getWindow().getDecorView()).contains("钻石不足，请充值"));
        // With overlay permission, leaving for another page finishes the room and starts the
        // floating-window service. The advert test covers the branch without permission.
        ShadowSettings.setCanDrawOverlays(true);
        pay.findViewById(R.id.custom_dialog_negative).performClick();
        assertTrue(room.isFinishing());
        assertEquals(SmallWindowService.class.getName(), shadowOf(room).getNextStartedService().getComponent().getClassName());
        Intent wallet = shadowOf(room).getNextStartedActivity();
        assertEquals(GlobalConstants.initWebUrl(room, 14, ""), wallet.getStringExtra("webUrl"));
        assertTrue(wallet.getBooleanExtra("isPay", false));
        // The refused gift did not change the server balance.
        assertEquals("90", RoomRun.api("user", me).getAsJsonObject("results").get("masonry").getAsString());
    }

    /**
     * Reads one field of the signed-in user's server record as a string.
     */
    private static String user(JsonObject me, String field) throws Exception {
        return RoomRun.api("user", me).getAsJsonObject("results").get(field).getAsString();
    }

    /**
     * Following from the anchor popup sets follow to 1 on the server and shows a dialog. The
     * collect icon toggles collect between 1 and 0, and a reopened room shows the stored state.
     * The two share targets report their outcomes in toasts.
     */
    @Test
    public void followAndCollectToggleOnTheServerWithTheirDialogsShareReportsItsResult() throws Exception {
        JsonObject me = RoomRun.signIn("13700000006");
        RoomRun.media();
        VideoActivity room = RoomRun.open("101", "0").get();
        RoomRun.await(() -> RoomRun.player("room101_1.mp4") != null);

        room.findViewById(R.id.video_anchor_info).performClick();
        View info = shadowOf(RoomRun.app()).getLatestPopupWindow().getContentView();
        assertTrue(AppRun.texts(info).containsAll(Arrays.asList("小雨", "双鱼座", "3年", "20", "关注")));
        info.findViewById(R.id.info_attention).performClick();
        RoomRun.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog followed = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(followed.getWindow().getDecorView()).contains("关注成功"));
        assertEquals("1", user(me, "follow"));

        ImageView collect = room.findViewById(R.id.video_collection);
        collect.performClick();
        // The collected state shows as a change of background resource, not of image.
        RoomRun.await(() -> shadowOf(collect.getBackground()).getCreatedFromResId() == R.mipmap.video_collection_suc);
        assertEquals("1", user(me, "collect"));
        // A fresh room for the same user reads the collected state back from the server.
        ImageView reopened = RoomRun.open("101", "0").get().findViewById(R.id.video_collection);
        RoomRun.await(() -> shadowOf(reopened.getBackground()).getCreatedFromResId() == R.mipmap.video_collection_suc);
        assertNull(reopened.getDrawable()); // nothing covers the collected icon
        collect.performClick();
        RoomRun.await(() -> shadowOf(collect.getBackground()).getCreatedFromResId() == R.mipmap.video_collection);
        assertNull(collect.getDrawable());
        assertEquals("0", user(me, "collect"));

        // Registers an installed package so the share flow finds an app for the first platform.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(room.getPackageManager()).installPackage(wechat);
        for (int platform : new int[] {R.id.share_weixin, R.id.share_QQ}) {
            room.findViewById(R.id.video_share).performClick();
            PopupWindow share = shadowOf(RoomRun.app()).getLatestPopupWindow();
            share.getContentView().findViewById(platform).performClick();
            // Each share must close its popup before the next share button click opens a new one.
            idle(10);
            assertTrue(!share.isShowing());
        }
        // The last toast comes from the second platform and reports failure. The success toast
        // came from the first platform earlier.
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("分享成功啦"));

        ShadowSettings.setCanDrawOverlays(true);
        // The followed dialog's button opens the circle page for the anchor and finishes the room.
        followed.findViewById(R.id.attention_btn).performClick();
        assertTrue(room.isFinishing());
        Intent circle = shadowOf(room).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("1", circle.getStringExtra("anchor_id"));
        assertEquals("小雨", circle.getStringExtra("name"));
    }

    /** Opens the room by the bridge (media registered) and plays it past the intro clip. */
    private static ActivityController<VideoActivity> watch(String roomId, String view) throws Exception {
        RoomRun.media();
        ActivityController<VideoActivity> room = RoomRun.open(roomId, view);
        // The viewpoint index is viewID + 1, so watch("101", "1") waits for the second video of
        // room 101.
        String video = "room" + roomId + "_" + (Integer.parseInt(view) + 1) + ".mp4";
        RoomRun.await(() -> RoomRun.player(video) != null);
        idle(300);
        // Completing the intro starts the live video. The following 100 ms idle puts it 100 ms in,
        // which is the base of later position sums.
        shadowOf((FullScreenVideo) room.get().findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        idle(100);
        return room;
    }

    /**
     * Returns the watched seconds the server has recorded, queried with zero time values. Tests
     * compare this value before and after the room reports.
     */
    private static long watched(JsonObject me) throws Exception {
        return RoomRun.api("watch?total_time=0&viewing_time=0", me).getAsJsonObject("results").get("watched").getAsLong();
    }

    /**
     * The red packet is refused until 30 s have been watched, and the balance stays at 100. After
     * 31 s it opens a dialog, hides itself and credits 20, giving 120. The dialog's button leads
     * to the wallet page.
     */
    @Test
    public void redPacketIsRefusedBeforeThirtySecondsWatchedThenOpensAndCreditsDiamonds() throws Exception {
        JsonObject me = RoomRun.signIn("13700000007");
        VideoActivity room = watch("101", "0").get();
        View red = room.findViewById(R.id.video_bonuses);
        assertTrue(red.isShown());
        red.performClick();
        assertEquals("请观看30秒后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("100", user(me, "masonry"));

        // This idle carries the watched time past the 30 s threshold.
        idle(31000);
        red.performClick();
        RoomRun.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus.findViewById(R.id.video_red_image).isShown());
        assertEquals(View.GONE, red.getVisibility());
        assertEquals("120", user(me, "masonry"));
        ShadowSettings.setCanDrawOverlays(true);
        bonus.findViewById(R.id.video_red_look).performClick();
        assertTrue(room.isFinishing());
        assertEquals(GlobalConstants.initWebUrl(room, 14, ""), shadowOf(room).getNextStartedActivity().getStringExtra("webUrl"));
    }

    @Test
    public void afterTheVideoWatchTimeIsReportedRatingIsAskedNextVideoPlaysLeavingReportsAgain() throws Exception {
        JsonObject me = RoomRun.signIn("13700000008");
        ActivityController<VideoActivity> controller = watch("101", "0");
        VideoActivity room = controller.get();
        // This equals the 120000 ms media length, so the video reaches its end here.
        idle(120000);
        RoomRun.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(120, watched(me));
        assertTrue(room.findViewById(R.id.video_next).isShown());
        assertEquals(View.GONE, room.findViewById(R.id.video_interactive).getVisibility());
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.comment_shits).performClick();
        assertEquals(GlobalConstants.host() + "page/rating", shadowOf(room).getNextStartedActivity().getStringExtra("webUrl"));
        // Keeps the looper running for about 500 ms before checking that the server's rating
        // status is still 0.
        RoomRun.await(() -> false, 500);
        assertEquals(0, RoomRun.api("rating", me).get("status").getAsInt());

        room.findViewById(R.id.video_next).performClick();
        RoomRun.await(() -> RoomRun.player("room102_2.mp4") != null);
        idle(300);
        assertEquals(State.STARTED, RoomRun.player("room102_2.mp4").getState());
        assertTrue(room.findViewById(R.id.video_interactive).isShown());
        room.findViewById(R.id.video_gift).performClick();
        RecyclerView gifts = shadowOf(RoomRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.gift_recycler);
        assertEquals(3, gifts.getAdapter().getItemCount());
        idle(5000);
        // Leaving the room and returning must not leave the player paused.
        controller.pause().stop().restart().resume(); // away and back: the next video goes on
        assertEquals(State.STARTED, RoomRun.player("room102_2.mp4").getState());

        // Destroying the room starts GainDiamondService with the time watched since the last
        // report, here the 5000 ms idle.
        controller.pause().stop().destroy();
        Intent gain = shadowOf(room).getNextStartedService();
        assertEquals(GainDiamondService.class.getName(), gain.getComponent().getClassName());
        GainDiamondService service = Robolectric.buildService(GainDiamondService.class, gain).create().startCommand(0, 1).get();
        RoomRun.await(() -> shadowOf(service).isStoppedBySelf());
        // 120 + 5 = 125 seconds.
        assertEquals(125, watched(me));
    }

    /**
     * Builds a single-pointer event at (x, y) and dispatches it to the view. The event is recycled
     * afterwards because obtain() draws it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void leavingKeepsTheVideoInTheFloatingWindowThatDragsReturnsToTheRoomAtItsPositionAndClosesOnHold() throws Exception {
        RoomRun.signIn("13700000009");
        ActivityController<VideoActivity> controller = watch("101", "1");
        VideoActivity room = controller.get();
        idle(5000);
        room.findViewById(R.id.video_advert).performClick();
        // Without overlay permission the button opens the system overlay settings instead of
        // leaving the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.start_permission).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).getNextStartedActivity().getAction());
        assertTrue(!room.isFinishing());

        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.video_advert).performClick();
        assertTrue(room.isFinishing());
        Intent advert = shadowOf(room).getNextStartedActivity();
        assertEquals(GlobalConstants.host() + "page/ad?id=101", advert.getStringExtra("webUrl"));
        Intent small = shadowOf(room).getNextStartedService();
        assertEquals(RoomRun.url("room101_2.mp4"), small.getStringExtra("video_url"));
        assertEquals(RoomRun.url("room101.mp3"), small.getStringExtra("voice_url"));
        // 100 ms after the intro ended plus the 5000 ms idle gives 5100.
        assertEquals(5100, small.getIntExtra("current_position", 0));
        controller.pause().stop().destroy();

        ServiceController<SmallWindowService> service = Robolectric.buildService(SmallWindowService.class, small)
                .create().startCommand(0, 1);
        WindowManager wm = (WindowManager) RoomRun.app().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // The floating window is the view added most recently to the window manager.
        View window = windows.getViews().get(windows.getViews().size() - 1);
        idle(300);
        ShadowMediaPlayer mini = RoomRun.player("room101_2.mp4");
        assertEquals(State.STARTED, mini.getState());
        // The window's player prepares in 200 ms, is placed at 5100, and then plays the remaining
        // 100 ms of the idle.
        assertEquals(5100 + 100, mini.getCurrentPositionRaw());
        mini.invokeInfoListener(3 /* MEDIA_INFO_VIDEO_RENDERING_START */, 0); // its first frame after the seek
        assertEquals(View.GONE, window.findViewById(R.id.page_loading_small).getVisibility());
        assertEquals(State.STARTED, RoomRun.player("room101.mp3").getState());
        // The floating window follows the app's lifecycle broadcasts, pausing on onPause and
        // resuming on onResume.
        RoomRun.app().sendBroadcast(new Intent("com.boardCast.liftCycle").putExtra("onPause", true));
        idle(16);
        assertEquals(State.PAUSED, mini.getState());
        RoomRun.app().sendBroadcast(new Intent("com.boardCast.liftCycle").putExtra("onResume", true));
        idle(16);
        assertEquals(State.STARTED, mini.getState());

        WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
        int x = at.x, y = at.y;
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 160, 190);
        touch(window, MotionEvent.ACTION_UP, 160, 190);
        // The window moves by the finger's offset: (160 − 100, 190 − 100) = (60, 90).
        assertEquals(x + 60, at.x);
        assertEquals(y + 90, at.y);
        // A drag must not count as a tap, so no room is started.
        assertEquals(null, shadowOf(RoomRun.app()).getNextStartedActivity());
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        for (int i = 1; i <= 15; i++) {
            touch(window, MotionEvent.ACTION_MOVE, 100 + 4 * i, 100); // a slow drag, each step within the touch slop
        }
        touch(window, MotionEvent.ACTION_UP, 160, 100);
        // Fifteen steps of 4 px add up to 60 px. The drag is counted even though each step is
        // within the slop, so the window moves on from x + 60 to x + 120.
        assertEquals(x + 120, at.x);
        assertEquals(null, shadowOf(RoomRun.app()).getNextStartedActivity());

        idle(1000);
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        // A press and release with no movement is a tap, which returns to the room.
        touch(window, MotionEvent.ACTION_UP, 100, 100);
        Intent back = shadowOf(RoomRun.app()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("recover", false));
        // The room is reopened at the floating player's position at the moment of the tap.
        assertEquals(mini.getCurrentPositionRaw(), back.getIntExtra("position", 0));

        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        // Holding for 2 s shows the close area, and holding 2 s more stops the service.
        idle(2000);
        assertTrue(window.findViewById(R.id.close_fl).isShown());
        idle(2000);
        assertEquals(SmallWindowService.class.getName(), shadowOf(RoomRun.app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service removes its window from the window manager.
        assertTrue(!windows.getViews().contains(window));

        // The recovered room resumes the second video and the narration, shows the red packet
        // again, and can still switch viewpoint.
        VideoActivity recovered = Robolectric.buildActivity(VideoActivity.class, back).setup().get();
        RoomRun.await(() -> RoomRun.player("room101_2.mp4").getState() == State.STARTED);
        assertTrue(RoomRun.player("room101_2.mp4").getCurrentPositionRaw() >= back.getIntExtra("position", 0));
        assertEquals(State.STARTED, RoomRun.player("room101.mp3").getState());
        assertTrue(recovered.findViewById(R.id.video_bonuses).isShown());
        recovered.findViewById(R.id.video_leftTop_img).performClick();
        idle(300);
        assertEquals(State.STARTED, RoomRun.player("room101_3.mp4").getState());
    }

    @Test
    public void aNarrationReadyAfterItsVideoStillPlaysInTheFloatingWindowAndTheRoomItReturnsTo() throws Exception {
        RoomRun.signIn("13700000012");
        RoomRun.media();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RoomRun.url("room101.mp3")),
                new ShadowMediaPlayer.MediaInfo(120000, 500)); // prepares after the video (200 ms)
        // Replaces the listener set by media() and keeps recording players. It also makes every
        // player reject calls that are invalid for its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // a call before prepared fails, as on a device
            RoomRun.players.add(shadow);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        Intent small = new Intent(RoomRun.app(), SmallWindowService.class).putExtra("video_url", RoomRun.url("room101_2.mp4"))
                .putExtra("voice_url", RoomRun.url("room101.mp3")).putExtra("current_position", 5000);
        ServiceController<SmallWindowService> service = Robolectric.buildService(SmallWindowService.class, small)
                .create().startCommand(0, 1);
        // 600 ms is longer than the narration's 500 ms prepare delay.
        idle(600);
        assertEquals(State.STARTED, RoomRun.player("room101.mp3").getState());
        assertTrue(RoomRun.player("room101.mp3").getCurrentPositionRaw() >= 5000);
        service.destroy();

        // The intent below carries only the recover flag and the position. In this test the room
        // and view reach the recovered room through these stored values.
        SharedPreferenceUtil.getInstance(RoomRun.app()).putString("roomID", "101");
        SharedPreferenceUtil.getInstance(RoomRun.app()).putString("viewID", "1");
        Robolectric.buildActivity(VideoActivity.class, new Intent(RoomRun.app(), VideoActivity.class)
                .putExtra("recover", true).putExtra("position", 5000)).setup();
        RoomRun.await(() -> RoomRun.player("room101.mp3").getState() == State.STARTED);
        assertTrue(RoomRun.player("room101.mp3").getCurrentPositionRaw() >= 5000);
    }

    @Test
    public void servicesRestartedWithoutTheirIntentStopThemselves() {
        GainDiamondService gain = Robolectric.buildService(GainDiamondService.class).create().get();
        gain.onStartCommand(null, 0, 1); // what the system passes a sticky service it restarts
        assertTrue(shadowOf(gain).isStoppedBySelf());
        SmallWindowService small = Robolectric.buildService(SmallWindowService.class).create().get();
        small.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(small).isStoppedBySelf());
    }

    @Test
    public void gameOpensItsPageWhileTheVideoPlaysInTheGameWindowClosingEndsBoth() throws Exception {
        RoomRun.signIn("13700000010");
        ShadowSettings.setCanDrawOverlays(true);
        VideoActivity room = watch("101", "0").get();
        room.findViewById(R.id.video_game).performClick();
        assertTrue(room.isFinishing());
        assertTrue(shadowOf(room).getNextStartedService().getBooleanExtra("toGame", false));
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(GlobalConstants.host() + "page/game?room_id=101", intent.getStringExtra("game_url"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("game_url"), shadowOf((WebView) game.findViewById(R.id.game_web)).getLastLoadedUrl());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(game, SmallWindowService.class);
        // The close handler is given a running SmallWindowService to find, so it has one to stop.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        game.findViewById(R.id.game_close).performClick();
        assertTrue(game.isFinishing());
        assertEquals(SmallWindowService.class.getName(), shadowOf(game).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void roomAnswersVipOnlyClosedAndSignedInElsewhereAreHandled() throws Exception {
        RoomRun.signIn("13700000011");
        RoomRun.media();
        ActivityController<VideoActivity> vipRoom = RoomRun.open("103", "0");
        VideoActivity vip = vipRoom.get();
        RoomRun.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(upgrade.getWindow().getDecorView()).contains("该房间仅对VIP会员开放，是否升级？"));
        // The intro video is stopped while the upgrade dialog is up.
        assertEquals(ShadowVideoView.STOP, shadowOf((FullScreenVideo) vip.findViewById(R.id.video_view)).getCurrentVideoState());
        vipRoom.pause().resume(); // away and back while the room has no anchor
        // 31 s of idling with no anchor, after the pause and resume, must leave the dialog in
        // place for the click that follows.
        idle(31000);
        upgrade.findViewById(R.id.custom_dialog_negative).performClick();
        assertTrue(vip.isFinishing());
        Intent page = shadowOf(vip).getNextStartedActivity();
        assertEquals(GlobalConstants.initWebUrl(vip, 37, ""), page.getStringExtra("webUrl"));
        assertTrue(page.getBooleanExtra("isPay", false));

        VideoActivity closed = RoomRun.open("104", "0").get();
        RoomRun.await(closed::isFinishing);
        // The reload broadcast is the first one recorded in this test.
        assertEquals("com.boardCast.web_reload", shadowOf(RoomRun.app()).getBroadcastIntents().get(0).getAction());

        RoomRun.account("13700000011"); // a new sign-in elsewhere: the app's token is old
        VideoActivity stale = RoomRun.open("101", "0").get();
        RoomRun.await(stale::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }
}
