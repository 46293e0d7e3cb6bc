/*
 * Drives the circle screen's chat tab under Robolectric. Each test signs in, opens CircleActivity
 * for an anchor and switches to the chat tab, then sends text, voice and emoji through the real
 * views. It then checks the list, the DbManager cache and what the server recorded. The helpers
 * share the circle field, so openChat must run before say, hold or shown. The last test uses
 * ChatRoomAdapter directly to check that a reused row view keeps nothing of the row it showed
 * before.
 */
package com.melveza.poker.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.CircleActivity;
import com.melveza.poker.adapter.ChatRoomAdapter;
import com.melveza.poker.bean.ChatEntity;
import com.melveza.poker.db.DbManager;
import com.melveza.poker.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The anchor's group chat room (A17): the chat tab of the circle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChatRoomTest {

    /**
     * Null until openChat sets it; every helper except the openChat overload reads it, so openChat
     * runs first in any test that uses them.
     */
    private CircleActivity circle;

    /** Opens the circle of the anchor on its chat tab once the room is joined and the emoji are asked. */
    private void openChat(String anchorId) throws Exception {
        // setup() takes the activity through create, start and resume so its views exist before
        // the tab is clicked; the anchor id travels as the "anchor_id" extra.
        circle = Robolectric.buildActivity(CircleActivity.class, new Intent().putExtra("anchor_id", anchorId)).setup().get();
        ((ViewGroup) circle.findViewById(R.id.circle_bar)).getChildAt(3).performClick();
        AppRun.imSettled();
    }

    /**
     * Types text and presses Enter on the input. A new list row is expected unless the input is
     * refused, in which case the text stays in the field, as the 160-byte test checks.
     */
    private void say(String text) {
        EditText edit = circle.findViewById(R.id.chat_room_edit);
        edit.setText(text);
        // Only a key-down event is dispatched, with no matching key-up.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Ends the hold with a normal release, ACTION_UP.
     */
    private void hold(long millis, byte[] recorded) throws Exception {
        hold(millis, recorded, MotionEvent.ACTION_UP);
    }

    /** Holds the talk button for millis while the microphone records, then lets go (or the touch is cancelled). */
    private void hold(long millis, byte[] recorded, int end) throws Exception {
        // The press-to-talk target; it stays GONE while the microphone permission is missing, as
        // the first test checks.
        View talk = circle.findViewById(R.id.chat_room_voice_panel);
        // Both events share this downTime, as a MotionEvent gesture needs; the end event's
        // eventTime is millis later, matching the clock advance below.
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Listed after the down event so that a file made by the press is included; every cache
        // file named from "voice" gets the given bytes, so an empty array leaves an empty
        // recording.
        for (File f : circle.getCacheDir().listFiles()) { // the microphone's part: the recording
            if (f.getName().startsWith("voice")) Files.write(f.toPath(), recorded);
        }
        // Moves the shadow clock so the app measures the hold as millis long: 2000 is accepted in
        // the first test and 600 is refused as too short in the second.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + millis, end, 0, 0, 0));
    }

    private List<String> shown() {
        return AppRun.texts(circle.findViewById(R.id.chat_room_list));
    }

    /**
     * Row counts 2, 3, 4 and 5 below track, in order, the text, the voice clip, the emoji and the
     * other member's message.
     */
    @Test
    public void sendsTextVoiceAndEmojiKeepsThemAndShowsOthersMessages() throws Exception {
        CircleTest.signIn("13800000017");
        // A row cached under "qun#2" before the screen opens for anchor "2"; it must be the first
        // and only row at first, so the list loads the cache.
        ChatEntity kept = new ChatEntity();
        kept.setContext("昨天的消息");
        kept.setType(2);
        kept.setChatType(2);
        kept.setAvatar("");
        DbManager.getInstance().insert("qun#2", kept);
        openChat("2");
        ListView list = circle.findViewById(R.id.chat_room_list);
        AppRun.idleUntil(() -> list.getCount() == 1);
        assertEquals("[昨天的消息]", shown().toString());

        say("大家好");
        AppRun.idleUntil(() -> list.getCount() == 2);

        // Without RECORD_AUDIO the click only requests the permission and the talk panel stays
        // hidden; after the grant, a second click opens it.
        circle.findViewById(R.id.chat_room_voice).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(circle).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, circle.findViewById(R.id.chat_room_voice_panel).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        circle.findViewById(R.id.chat_room_voice).performClick();
        // Arbitrary bytes that must come back unchanged, both from the cache and from the temp
        // file written for playback.
        byte[] voice = {5, 6, 7, 8};
        hold(2000, voice);
        AppRun.idleUntil(() -> list.getCount() == 3);

        ViewPager emojiPager = circle.findViewById(R.id.chat_room_em_pager);
        // The button is clicked inside the condition, so each poll retries it until the pager has
        // its first page.
        AppRun.idleUntil(() -> {
            circle.findViewById(R.id.chat_room_em).performClick(); // "not loaded yet" until request 31 is answered
            return emojiPager.getChildCount() > 0;
        });
        GridView emoji = (GridView) emojiPager.getChildAt(0);
        // Picks the item at position 0 of the first emoji page.
        emoji.performItemClick(null, 0, 0);
        AppRun.idleUntil(() -> list.getCount() == 4);

        // The server base URL, stripped from the posted texts below so the expected list does not
        // depend on it.
        String base = AppRun.server();
        // A second account logs in to the IM relay directly, joins the same group and sends one
        // text element, acting as another member's client.
        String session = CircleTest.http("im/login", AppRun.pageLogin("13800000018")).get("session").getAsString();
        CircleTest.http("im/join", "{\"session\":\"" + session + "\",\"group\":\"qun#2\"}");
        CircleTest.http("im/send", "{\"session\":\"" + session + "\",\"type\":\"Group\",\"peer\":\"qun#2\","
                + "\"elems\":[{\"type\":\"Text\",\"text\":\"欢迎\"}]}");
        AppRun.idleUntil(() -> list.getCount() == 5);
        assertEquals("[昨天的消息, 大家好, 2’, 欢迎]", shown().toString());

        // The cache holds all five rows in display order: the text, the voice row with its raw
        // bytes, the emoji stored as a URL ending in its image path, and the other member's row
        // with chatType 2.
        List<ChatEntity> rows = DbManager.getInstance().query("qun#2");
        assertEquals(5, rows.size());
        assertEquals("大家好", rows.get(1).getContext());
        assertArrayEquals(voice, rows.get(2).getBytes());
        assertTrue(rows.get(3).getContext().endsWith("/media/emoji3.png"));
        assertEquals(2, rows.get(4).getChatType());
        List<String> posted = new ArrayList<>();
        // Each api/chat post is reduced to type, text with the base removed, style and style id.
        // Only the three messages sent from this screen appear, and the voice post carries a fixed
        // text rather than audio.
        for (JsonElement row : CircleTest.http("api/chat", null).getAsJsonArray("results")) {
            JsonObject o = row.getAsJsonObject();
            posted.add(o.get("messages_type").getAsString() + " " + o.get("messages_text").getAsString().replace(base, "")
                    + " " + o.get("messages_style").getAsString() + " " + o.get("messages_style_id").getAsString());
        }
        assertEquals("[1 大家好 2 2, 3 暂不支持语言文件 2 2, 2 media/emoji3.png 2 2]", posted.toString());

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player's source is reported as 2000 ms long, and each created player's shadow is
        // collected so playback can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Child 2 is the voice row; clicking its msg_ll_right bubble must start a player.
        list.getChildAt(2).findViewById(R.id.msg_ll_right).performClick();
        AppRun.idleUntil(() -> !players.isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Playback goes through FileUtil's AUDIO temp file, whose contents must equal the recorded
        // bytes.
        assertArrayEquals(voice, Files.readAllBytes(FileUtil.getTempFile(FileUtil.FileType.AUDIO).toPath()));
    }

    @Test
    public void refusesTextOver160BytesTooShortVoiceAndEmojiNotLoaded() throws Exception {
        CircleTest.signIn("13800000019");
        openChat("4");
        ListView list = circle.findViewById(R.id.chat_room_list);
        // 160 ASCII letters are exactly 160 bytes and are still sent.
        say(new String(new char[160]).replace('\0', 'a'));
        AppRun.idleUntil(() -> list.getCount() == 1);
        // 54 CJK characters are only 54 chars but 162 bytes in UTF-8, at 3 bytes each. The limit
        // therefore counts bytes: the text is refused with a toast and stays in the field.
        String tooLong = new String(new char[54]).replace('\0', '长');
        say(tooLong);
        assertEquals("input message too long", ShadowToast.getTextOfLatestToast());
        assertEquals(tooLong, ((EditText) circle.findViewById(R.id.chat_room_edit)).getText().toString());

        // No emoji have been loaded on this fresh screen, so the button shows the no-emoji toast.
        circle.findViewById(R.id.chat_room_em).performClick();
        assertEquals(circle.getString(R.string.chat_room_no_emoji), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        circle.findViewById(R.id.chat_room_voice).performClick();
        // A 600 ms hold with an empty recording is refused as too short.
        hold(600, new byte[0]);
        assertEquals(circle.getString(R.string.chat_audio_too_short), ShadowToast.getTextOfLatestToast());
        hold(600, new byte[0], MotionEvent.ACTION_CANCEL); // a parent takes the gesture: recording ends too
        // After the cancel, the panel shows its idle label again and the sending indicator is
        // hidden.
        assertEquals(circle.getString(R.string.chat_room_voice_nol),
                ((TextView) circle.findViewById(R.id.chat_room_voice_panel)).getText().toString());
        assertEquals(View.GONE, circle.findViewById(R.id.chat_room_voice_sending).getVisibility());
        // A condition that never holds makes this wait the full 500 ms, so any late send has time
        // to land; the list and the cache must still hold only the first message.
        AppRun.idleUntil(() -> false, 500);
        assertEquals(1, list.getCount());
        assertEquals(1, DbManager.getInstance().query("qun#4").size());
    }

    @Test
    public void aRecycledRowShowsAndPlaysOnlyItsOwnMessage() throws Exception {
        // A bare Activity is enough to host the adapter; no circle screen is built.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String avatar = AppRun.server() + "media/anchor1.png";
        List<ChatEntity> rows = new ArrayList<>();
        // Rows alternate voice, then text, first for chatType 1 and then for 2. Voice rows carry
        // an avatar URL and bytes, text rows an empty avatar.
        for (int side = 1; side <= 2; side++) {
            ChatEntity voice = new ChatEntity();
            voice.setType(3);
            voice.setChatType(side);
            voice.setAvatar(avatar);
            voice.setBytes(new byte[] {1, 2, 3});
            ChatEntity text = new ChatEntity();
            text.setType(2);
            text.setChatType(side);
            text.setAvatar("");
            text.setContext("你好");
            rows.add(voice);
            rows.add(text);
        }
        ChatRoomAdapter adapter = new ChatRoomAdapter(screen, rows);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View row = null;
        // Per pass, the avatar ImageView id and the bubble id: index 0 serves chatType 1 rows
        // (positions 0 and 1), index 1 serves chatType 2 rows (positions 2 and 3).
        int[][] ids = {{R.id.chat_img_right, R.id.msg_ll_right}, {R.id.chat_img_left, R.id.msg_ll_left}};
        for (int side = 0; side < 2; side++) {
            // The previous view is passed back as convertView, so each getView after the first
            // reuses the same row.
            row = adapter.getView(2 * side, row, null);
            ImageView head = row.findViewById(ids[side][0]);
            // The voice row's avatar comes from the server URL and is waited for.
            AppRun.idleUntil(() -> head.getDrawable() != null);
            assertNotNull(head.getDrawable());
            row = adapter.getView(2 * side + 1, row, null); // the voice row is reused for the text
            // The text row's avatar is empty, so the reused ImageView must be cleared rather than
            // keep the voice row's picture.
            assertNull(head.getDrawable());
            // Clicking the text row's bubble must not play the sound of the voice row the view
            // showed before.
            row.findViewById(ids[side][1]).performClick();
            assertTrue(players.isEmpty());
        }
    }
}
