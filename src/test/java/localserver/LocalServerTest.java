/*
 * Runs the app's network calls against an in-process LocalServer instead of a remote host. Before
 * each test the server starts on a free port and the "poker.server" property is pointed at it. The
 * test then builds every URL through GlobalConstants and relies on those URLs reaching that
 * server. After each test the server stops and the property is cleared.
 */
package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveza.poker.comment.GlobalConstants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LocalServerTest {
    private LocalServer server;
    /**
     * Sent as headers on every call. They stay empty until sign-in, which is why the first user
     * query is refused.
     */
    private String uid = "", token = "";

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; port() reports the one actually bound.
        server = LocalServer.start(0);
        System.setProperty("poker.server", "http://localhost:" + server.port() + "/");
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps later tests from building URLs aimed at a stopped server.
        System.clearProperty("poker.server");
    }

    /**
     * With a form the request is a POST, because setDoOutput switches HttpURLConnection to POST.
     * Without one it is a GET. The "\\A" delimiter matches only at the start of input, so next()
     * returns the whole body.
     */
    private JsonObject call(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("uid", uid);
        c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    @Test
    public void signedInUserSpendsRealBalanceAndGetsTheRoom() throws Exception {
        String login = GlobalConstants.initUrl(4);
        // With no uid or token yet, this query answers status -3.
        assertEquals(-3, call(GlobalConstants.initUrl(6), null).get("status").getAsInt());
        String code = call(login + "/code", "phone=13800000000").get("code").getAsString();
        JsonObject user = call(login, "phone=13800000000&code=" + code);
        uid = user.get("uid").getAsString();
        token = user.get("token").getAsString();
        assertTrue(server.usersigValid(uid, user.get("usersig").getAsString()));

        JsonObject me = call(GlobalConstants.initUrl(6), null);
        assertEquals(1, me.get("status").getAsInt());
        // Signing in starts the user at 100, returned as a string.
        assertEquals("100", me.getAsJsonObject("results").get("masonry").getAsString());

        String gift = GlobalConstants.initUrl(12) + "?room_id=101&anchor_id=2&gift_id=";
        JsonObject tooDear = call(gift + "3", null);
        // Gift 3 is refused at a balance of 100. Gift 2 then succeeds, and the balance falls from
        // 100 to 50. That shows the refused gift charged nothing and gift 2 cost 50.
        assertEquals(-1, tooDear.get("status").getAsInt());
        assertEquals(1, call(gift + "2", null).get("status").getAsInt());
        assertEquals("50", call(GlobalConstants.initUrl(6), null).getAsJsonObject("results").get("masonry").getAsString());

        JsonObject room = call(GlobalConstants.initUrl(2) + "?room_id=101&rv_type=1", null);
        assertEquals(1, room.get("status").getAsInt());
        JsonObject now = room.getAsJsonObject("results").getAsJsonObject("now");
        // The room's current anchor is anchor 2, the same anchor the gift was sent to.
        assertEquals("2", now.get("anchor_id").getAsString());
        assertEquals(GlobalConstants.host() + "media/room101_2.mp4", now.get("video_url").getAsString());
        assertEquals(3, room.getAsJsonObject("results").getAsJsonArray("view").size());
    }
}
