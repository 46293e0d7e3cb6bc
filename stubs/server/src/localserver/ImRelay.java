/*
 * The local server's IM relay: it stands in for the Tencent IM service that the IM SDK stand-ins
 * (stubs/sdk/com/tencent/...) reach through com.tencent.imcore.Relay. State in memory. Each request is a POST
 * of a JSON object to /im/<op>; each answer is {"code": 0 or an error code, "desc": ..., ...}:
 *   login  {uid, usersig}          -> {session, seq}  usersig as the server issued it (70003 otherwise); a second
 *                                                     sign-in of the uid forces the earlier session offline
 *   logout {session}
 *   join   {session, group}        quit {session, group} (10007 when not a member)
 *   send   {session, type: "Group"|"C2C", peer, elems} -> {seq, time}; elems as the SDK made them
 *                                  (10007: not a member of the group; 6011: no such user)
 *   poll   {session, since}        -> {seq, msgs}: what others sent, after seq since, to the groups the session
 *                                  joined (since joining) and to its user; 6208 once the session was forced offline
 * A request without a live session gets 6014.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Function;

public class ImRelay {

    private static class Session {
        final String id = UUID.randomUUID().toString();
        final String uid;
        final Map<String, Long> groups = new HashMap<>(); // group -> seq when joined
        boolean forced;

        Session(String uid) {
            this.uid = uid;
        }
    }

    private final BiPredicate<String, String> usersigValid;
    private final Function<String, String> nick;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> current = new HashMap<>(); // uid -> its live session
    private final Set<String> users = new HashSet<>();
    private final List<JsonObject> messages = new ArrayList<>(); // message n has seq n + 1

    /** nick: the sender's name as the server knows it, carried with each message. */
    public ImRelay(BiPredicate<String, String> usersigValid, Function<String, String> nick) {
        this.usersigValid = usersigValid;
        this.nick = nick;
    }

    public void mount(HttpServer http) {
        http.createContext("/im/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject in;
        try {
            in = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            in = new JsonObject();
        }
        JsonObject out;
        synchronized (this) {
            out = answer(ex.getRequestURI().getPath().substring("/im/".length()), in);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private JsonObject answer(String op, JsonObject in) {
        if (op.equals("login")) {
            String uid = str(in, "uid");
            if (!usersigValid.test(uid, str(in, "usersig"))) {
                return reply(70003, "usersig invalid");
            }
            Session old = current.get(uid);
            if (old != null) {
                old.forced = true;
            }
            Session s = new Session(uid);
            sessions.put(s.id, s);
            current.put(uid, s);
            users.add(uid);
            JsonObject r = reply(0, "ok");
            r.addProperty("session", s.id);
            r.addProperty("seq", messages.size());
            return r;
        }
        Session s = sessions.get(str(in, "session"));
        if (s == null) {
            return reply(6014, "not signed in");
        }
        if (s.forced) {
            return reply(6208, "forced offline: signed in elsewhere");
        }
        String group = str(in, "group");
        switch (op) {
            case "logout":
                sessions.remove(s.id);
                current.remove(s.uid, s);
                return reply(0, "ok");
            case "join":
                s.groups.putIfAbsent(group, (long) messages.size());
                return reply(0, "ok");
            case "quit":
                return s.groups.remove(group) == null ? reply(10007, "not a member of the group") : reply(0, "ok");
            case "send":
                return send(s, in);
            case "poll":
                return poll(s, in.has("since") ? in.get("since").getAsLong() : 0);
            default:
                return reply(-1, "unknown request " + op);
        }
    }

    private JsonObject send(Session s, JsonObject in) {
        String type = str(in, "type");
        String peer = str(in, "peer");
        if (type.equals("Group") && !s.groups.containsKey(peer)) {
            return reply(10007, "not a member of the group");
        }
        if (type.equals("C2C") && !users.contains(peer)) {
            return reply(6011, "no such user");
        }
        JsonObject m = new JsonObject();
        m.addProperty("seq", messages.size() + 1);
        m.addProperty("time", System.currentTimeMillis() / 1000);
        m.addProperty("sender", s.uid);
        m.addProperty("nick", nick.apply(s.uid));
        m.addProperty("face", "");
        m.addProperty("type", type);
        m.addProperty("peer", peer);
        m.add("elems", in.getAsJsonArray("elems"));
        messages.add(m);
        JsonObject r = reply(0, "ok");
        r.addProperty("seq", messages.size());
        r.add("time", m.get("time"));
        return r;
    }

    private JsonObject poll(Session s, long since) {
        JsonArray msgs = new JsonArray();
        for (JsonObject m : messages.subList((int) Math.min(Math.max(since, 0), messages.size()), messages.size())) {
            String peer = m.get("peer").getAsString();
            long seq = m.get("seq").getAsLong();
            boolean toMe = m.get("type").getAsString().equals("Group")
                    ? s.groups.containsKey(peer) && seq > s.groups.get(peer) : peer.equals(s.uid);
            if (toMe && !m.get("sender").getAsString().equals(s.uid)) {
                msgs.add(m);
            }
        }
        JsonObject r = reply(0, "ok");
        r.addProperty("seq", messages.size());
        r.add("msgs", msgs);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(int code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("desc", desc);
        return r;
    }
}
