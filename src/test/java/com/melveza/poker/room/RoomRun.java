package com.melveza.poker.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.CommonWebActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.VideoActivity;
import com.melveza.poker.comment.GlobalConstants;
import com.tencent.imcore.Relay;

import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What a run of the live room gives: a user signed in through the login page, the bridge's play
 * message from a page, the room's media, a second member on the IM relay, and the server's view.
 */
final class RoomRun {

    /** Every MediaPlayer made since media() (the live players, the narration), oldest first. */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    private RoomRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs a user in as the login page does (code, then login post) and hands its answer to
     * LoginActivity's login handler, which stores it and signs in to IM.
     */
    static JsonObject signIn(String phone) throws Exception {
        JsonObject user = account(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        bridge(login, "login", user.toString());
        imSettled();
        return user;
    }

    /** Waits until the IM requests made so far are answered (one by one) and their callbacks have run. */
    static void imSettled() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        Relay.inBackground(() -> done.set(true));
        await(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, a frame (16 ms of its clock) at a time, while replies arrive from other
     * threads, until cond holds (10 s at most); frames must run for the views to lay out.
     */
    static void await(BooleanSupplier cond, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis && !cond.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    static void await(BooleanSupplier cond) throws InterruptedException {
        await(cond, 10000);
        assertTrue(cond.getAsBoolean());
    }

    /** What the login page's posts give (code, then login): {uid, token, usersig}. */
    static JsonObject account(String phone) throws Exception {
        return JsonParser.parseString(AppRun.pageLogin(phone)).getAsJsonObject();
    }

    /** The page's script calls the app's bridge handler with data. */
    static void bridge(android.app.Activity page, String handler, String data) {
        ((WVJBWebView) page.findViewById(R.id.common_web)).handleMessageFromPage(
                "{\"handlerName\":\"" + handler + "\",\"data\":" + data + ",\"callbackId\":\"cb1\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home page sends play {roomID, viewID}; the room opens with the intent the bridge built. */
    static ActivityController<VideoActivity> open(String room, String view) throws Exception {
        Intent page = new Intent(app(), CommonWebActivity.class)
                .putExtra("webUrl", GlobalConstants.initWebUrl(app(), 1, ""));
        CommonWebActivity home = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        bridge(home, "play", "{\"roomID\":\"" + room + "\",\"viewID\":\"" + view + "\"}");
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoActivity> opened = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        imSettled(); // the room's chat group is joined
        return opened;
    }

    /**
     * The rooms' media on the server: each video lasts 120 s, prepares in 200 ms and reports its
     * first frame; each narration prepares in 50 ms. Frames (animations) do not move the clock.
     */
    static void media() {
        ShadowChoreographer.setPaused(true);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String room : new String[] {"101", "102"}) {
            for (int i = 1; i <= 3; i++) {
                ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(120000, 200);
                video.scheduleInfoAtOffset(1, 3 /* MEDIA_INFO_VIDEO_RENDERING_START */, 0);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("room" + room + "_" + i + ".mp4")), video);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("room" + room + ".mp3")),
                    new ShadowMediaPlayer.MediaInfo(120000, 50));
        }
    }

    static String url(String media) {
        return GlobalConstants.host() + "media/" + media;
    }

    /** The last player given this media. */
    static ShadowMediaPlayer player(String media) {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (DataSource.toDataSource(url(media)).equals(players.get(i).getDataSource())) {
                return players.get(i);
            }
        }
        return null;
    }

    /** GET of a family-A request path as the user. */
    static JsonObject api(String path, JsonObject user) throws Exception {
        return JsonParser.parseString(AppRun.http("api/" + path, null, "uid", user.get("uid").getAsString(), "token",
                user.get("token").getAsString())).getAsJsonObject();
    }

    /**
     * Another member of a room's chat: signed in through the login page and straight on the IM
     * relay (the IM stand-in is one session a process); returns its relay session.
     */
    static String member(String phone, String group) throws Exception {
        JsonObject user = account(phone);
        JsonObject login = new JsonObject();
        login.addProperty("uid", user.get("uid").getAsString());
        login.addProperty("usersig", user.get("usersig").getAsString());
        String session = relay("login", login).get("session").getAsString();
        relay("join", body(session, group));
        return session;
    }

    /** The member sends the app's custom command (JSON) to the group. */
    static void say(String session, String group, String command) throws Exception {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Custom");
        elem.addProperty("data", Base64.getEncoder().encodeToString(command.getBytes(StandardCharsets.UTF_8)));
        elem.addProperty("desc", "");
        JsonObject send = body(session, group);
        send.addProperty("type", "Group");
        send.addProperty("peer", group);
        send.add("elems", new JsonArray());
        send.getAsJsonArray("elems").add(elem);
        assertEquals(0, relay("send", send).get("code").getAsInt());
    }

    /** The custom commands others sent to the group since the member's last look. */
    static List<String> heard(String session) throws Exception {
        JsonObject poll = body(session, null);
        poll.addProperty("since", 0);
        List<String> heard = new ArrayList<>();
        for (com.google.gson.JsonElement m : relay("poll", poll).getAsJsonArray("msgs")) {
            String data = m.getAsJsonObject().getAsJsonArray("elems").get(0).getAsJsonObject().get("data").getAsString();
            heard.add(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        }
        return heard;
    }

    private static JsonObject body(String session, String group) {
        JsonObject b = new JsonObject();
        b.addProperty("session", session);
        b.addProperty("group", group);
        return b;
    }

    /** A request to the IM relay. */
    static JsonObject relay(String op, JsonObject body) throws Exception {
        return JsonParser.parseString(AppRun.http("im/" + op, body.toString())).getAsJsonObject();
    }
}
