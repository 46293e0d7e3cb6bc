/*
 * Signs two users in against a LocalServer running on a free port. User A goes through the TIM SDK
 * classes: TIMManager, TIMGroupManager and a group conversation. User B calls the server's "im/"
 * HTTP relay directly with a session token. The test checks that a group text from A reaches B's
 * poll, and that a text and a sound from B reach A's message listener. It also checks that signing
 * A in again through the relay fires A's onForceOffline. SDK callbacks are answered on the main
 * looper, so await() keeps idling it. done() turns each callback into an entry in a list whose
 * size the test waits on.
 */
package com.melveza.poker.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveza.poker.AppRun;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Two users signed in through the local server share a room's chat group: user A through the IM SDK
 * stand-in, user B straight over the server's IM relay (the SDK is one session per process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupChatTest {

    /**
     * Set at the start of the test; signIn and relay build their request URLs from it, so it must
     * be set before either one runs.
     */
    private String base;

    @Test
    public void groupMessagesReachTheOtherMemberAndASecondSignInForcesTheFirstOffline() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through port().
        LocalServer server = LocalServer.start(0);
        try {
            base = "http://localhost:" + server.port() + "/";
            // Publishes the base URL under the poker.server system property before any IM call is
            // made.
            System.setProperty("poker.server", base);
            JsonObject a = signIn("a"), b = signIn("b");
            String room = "room#1";

            final List<String> texts = new ArrayList<>();
            final List<byte[]> sounds = new ArrayList<>();
            // A one-element array, so the anonymous listener can flip a flag from inside.
            final boolean[] forced = {false};
            TIMManager im = TIMManager.getInstance();
            im.setUserStatusListener(new TIMUserStatusListener() {
                @Override
                public void onForceOffline() {
                    forced[0] = true;
                }

                @Override
                public void onUserSigExpired() {
                }
            });
            // Text elements are recorded at once as "sender: text". Sound elements fetch their
            // bytes asynchronously into sounds.
            im.addMessageListener(msgs -> {
                for (TIMMessage m : msgs) {
                    for (int i = 0; i < m.getElementCount(); i++) {
                        TIMElem e = m.getElement(i);
                        if (e instanceof TIMTextElem) {
                            texts.add(m.getSender() + ": " + ((TIMTextElem) e).getText());
                        } else if (e instanceof TIMSoundElem) {
                            ((TIMSoundElem) e).getSound(done(sounds));
                        }
                    }
                }
                return false;
            });
            TIMUser user = new TIMUser();
            user.setIdentifier(str(a, "user_id"));
            List<Object> results = new ArrayList<>();
            // Waiting for size 1 before joining keeps login ahead of applyJoinGroup. Each success
            // adds "ok", so two successes read "[ok, ok]".
            im.login(0, user, str(a, "usersig"), done(results));
            await(() -> results.size() == 1);
            TIMGroupManager.getInstance().applyJoinGroup(room, "", done(results));
            await(() -> results.size() == 2);
            assertEquals("[ok, ok]", results.toString());

            JsonObject login = new JsonObject();
            login.addProperty("uid", str(b, "user_id"));
            login.addProperty("usersig", str(b, "usersig"));
            // B's relay login returns a session token that every later relay call for B carries.
            String sessionB = str(relay("login", login), "session");
            JsonObject join = new JsonObject();
            join.addProperty("session", sessionB);
            join.addProperty("group", room);
            assertEquals(0, relay("join", join).get("code").getAsInt());

            TIMMessage msg = new TIMMessage();
            TIMTextElem text = new TIMTextElem();
            text.setText("hello from A");
            msg.addElement(text);
            List<TIMMessage> sent = new ArrayList<>();
            im.getConversation(TIMConversationType.Group, room).sendMessage(msg, done(sent));
            await(() -> sent.size() == 1);
            assertTrue(sent.get(0).isSelf());

            // NO_WRAP keeps the Base64 text on one line, so it sits inside the JSON string as is.
            byte[] voice = {1, 2, 3, 4};
            JsonObject send = new JsonObject();
            send.addProperty("session", sessionB);
            send.addProperty("type", "Group");
            send.addProperty("peer", room);
            JsonArray elems = new JsonArray();
            elems.add(JsonParser.parseString("{\"type\":\"Text\",\"text\":\"hello from B\"}"));
            elems.add(JsonParser.parseString("{\"type\":\"Sound\",\"duration\":2,\"data\":\""
                    + Base64.encodeToString(voice, Base64.NO_WRAP) + "\"}"));
            send.add("elems", elems);
            assertEquals(0, relay("send", send).get("code").getAsInt());
            // Waiting on sounds alone is enough. The text element comes first in the same message
            // and is recorded synchronously, so it is already in texts. A's own message does not
            // appear there.
            await(() -> sounds.size() == 1);
            assertEquals("[" + str(b, "user_id") + ": hello from B]", texts.toString());
            assertArrayEquals(voice, sounds.get(0));

            JsonObject poll = new JsonObject();
            poll.addProperty("session", sessionB);
            // since 0 asks for everything from the start, so the first message is A's group text.
            poll.addProperty("since", 0);
            JsonObject got = relay("poll", poll).getAsJsonArray("msgs").get(0).getAsJsonObject();
            assertEquals(str(a, "user_id"), str(got, "sender"));
            assertEquals("hello from A", got.getAsJsonArray("elems").get(0).getAsJsonObject().get("text").getAsString());

            // The login object is reused with A's credentials. A second relay session for A forces
            // the SDK session offline.
            login.addProperty("uid", str(a, "user_id"));
            login.addProperty("usersig", str(a, "usersig"));
            assertEquals(0, relay("login", login).get("code").getAsInt());
            await(() -> forced[0]);
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    /** Signs a user in as the app's third-party login does (request 26): {user_id, token, usersig}. */
    private JsonObject signIn(String openid) throws Exception {
        // Returns the "results" object of the server's oauth_login reply.
        return JsonParser.parseString(AppRun.http(base + "api/oauth_login?android=2&name=" + openid + "&openid=" + openid,
                null)).getAsJsonObject().getAsJsonObject("results");
    }

    /**
     * Sends body to base + "im/" + op and parses the JSON reply; callers treat "code" 0 as
     * success.
     */
    private JsonObject relay(String op, JsonObject body) throws Exception {
        return JsonParser.parseString(AppRun.http(base + "im/" + op, body.toString())).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        // A missing key makes e null, so the next line throws NullPointerException.
        JsonElement e = o.get(key);
        return e.getAsString();
    }

    /** Runs the main looper until cond holds: the stand-in answers there. */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        // Up to 200 rounds of idling plus a 25 ms sleep, about 5 seconds of sleep in all. The
        // final assert fails the test if the condition never holds.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(cond.getAsBoolean());
    }

    /** A callback that adds its result ("ok", the value, or "code desc") to results. */
    @SuppressWarnings("unchecked")
    private static <T> Callback<T> done(final List<? super T> results) {
        // The unchecked cast holds because Callback only ever adds to the list.
        return new Callback<>((List<Object>) results);
    }

    /**
     * Implements both callback types, so one object serves plain callbacks such as login and join
     * and value callbacks such as sendMessage and getSound.
     */
    private static final class Callback<T> implements TIMCallBack, TIMValueCallBack<T> {
        private final List<Object> results;

        Callback(List<Object> results) {
            this.results = results;
        }

        @Override
        public void onError(int code, String desc) {
            results.add(code + " " + desc);
        }

        @Override
        public void onSuccess() {
            results.add("ok");
        }

        @Override
        public void onSuccess(T t) {
            results.add(t);
        }
    }
}
