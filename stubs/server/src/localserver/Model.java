/*
 * Local server (stand-in for the app's own backend): its one data model. The seed (anchors,
 * rooms with three viewpoints, gifts, banners, emoji, splash ad, rating prompt, recharge
 * packages) comes from stubs/server/data.json; users, orders and chat rows are made at run time
 * and kept in memory. Callers hold the model's lock.
 */
package localserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

    /** A refused request: code is one of network.ResponseStatus. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static final class Anchor {
        String anchor_id, anchor_name, anchor_image, anchor_img, anchor_constellation, anchor_cardage,
                anchor_motto, anchor_prove, anchor_microblog;
        int win, followers;
        long received;
    }

    static final class View {
        String anchor_id, video_id, video_url, video_img;
    }

    static final class Room {
        String room_id, room_explain, room_tail, game;
        int room_red, red_masonry;
        boolean vip, closed;
        Map<String, String> ad;
        List<View> view;
    }

    static final class Pack {
        String id, detail, price;
        long masonry;
        boolean vip;
    }

    static final class Seed {
        long start_masonry;
        String wx_appid;
        List<Anchor> anchors;
        List<Room> rooms;
        List<Map<String, String>> gifts, banners, emoji;
        Map<String, String> splash, rating, share;
        List<Pack> packages;
    }

    static final class User {
        String uid, token, usersig, number = "", name, img = "/media/avatar.png", lastRoom;
        long masonry, spent, watched;
        boolean vip;
        int numPay, rating;
        final Set<String> follows = new LinkedHashSet<>(), collects = new LinkedHashSet<>(),
                redOpened = new LinkedHashSet<>();
        final List<String> messages = new ArrayList<>();
        int unread;
    }

    static final class Order {
        String tid, uid, method;
        Pack pack;
        boolean paid;
    }

    final Seed seed;
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> logins = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<Map<String, String>> chat = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001, nextTid = 1;

    Model(Path data) throws IOException {
        seed = new Gson().fromJson(new String(Files.readAllBytes(data), StandardCharsets.UTF_8), Seed.class);
    }

    private String secret() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** Finds or makes the user of a login key ("phone:…", "qq:…") and gives it a new token and usersig. */
    User signIn(String key, String name, String img, String number) {
        User u = users.get(logins.get(key));
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.name = name;
            u.number = number;
            if (img != null && !img.isEmpty()) u.img = img;
            u.masonry = seed.start_masonry;
            message(u, "欢迎，" + name + "！");
            users.put(u.uid, u);
            logins.put(key, u.uid);
        }
        u.token = secret();
        u.usersig = secret();
        return u;
    }

    /** Stands in for the SMS gateway: the code is handed back to the caller. */
    String sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) throw new Fail(-9, "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    User phoneLogin(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) throw new Fail(0, "验证码错误");
        codes.remove(phone);
        return signIn("phone:" + phone, "用户" + phone.substring(phone.length() - 4), null, phone);
    }

    User auth(String uid, String token) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw new Fail(-3, "请先登录");
        if (!u.token.equals(token)) throw new Fail(-2, "登录已过期，请重新登录");
        return u;
    }

    void message(User u, String text) {
        u.messages.add(text);
        u.unread++;
    }

    Room room(String id) {
        for (Room r : seed.rooms) if (r.room_id.equals(id)) return r;
        throw new Fail(-9, "房间不存在");
    }

    Anchor anchor(String id) {
        for (Anchor a : seed.anchors) if (a.anchor_id.equals(id)) return a;
        throw new Fail(-9, "主播不存在");
    }

    Map<String, String> gift(String id) {
        for (Map<String, String> g : seed.gifts) if (g.get("gift_id").equals(id)) return g;
        throw new Fail(-9, "礼物不存在");
    }

    boolean videoExists(String id) {
        for (Room r : seed.rooms) for (View v : r.view) if (v.video_id.equals(id)) return true;
        return false;
    }

    int followers(Anchor a) {
        int n = a.followers;
        for (User u : users.values()) if (u.follows.contains(a.anchor_id)) n++;
        return n;
    }

    int collectors(String videoId) {
        int n = 0;
        for (User u : users.values()) if (u.collects.contains(videoId)) n++;
        return n;
    }

    /** The open room the user may enter after the user's last one that has this anchor (any such room when anchorId is null). */
    Room next(User u, String anchorId) {
        List<Room> rooms = new ArrayList<>();
        for (Room r : seed.rooms) {
            if (!r.closed && (!r.vip || u.vip) && (anchorId == null || r.view.get(viewOf(r, anchorId)).anchor_id.equals(anchorId))) rooms.add(r);
        }
        if (rooms.isEmpty()) throw new Fail(-9, "没有更多视频");
        int last = -1;
        for (int i = 0; i < rooms.size(); i++) if (rooms.get(i).room_id.equals(u.lastRoom)) last = i;
        return rooms.get((last + 1) % rooms.size());
    }

    int viewOf(Room r, String anchorId) {
        for (int i = 0; i < r.view.size(); i++) if (r.view.get(i).anchor_id.equals(anchorId)) return i;
        return 0;
    }

    /** The room seen by the user from viewpoint index: -10 for a VIP room, -11 for a closed one. */
    Map<String, Object> room(User u, Room r, int index, boolean familyB) {
        if (r.closed) throw new Fail(-11, "该房间已关闭");
        if (r.vip && !u.vip) throw new Fail(-10, "该房间仅对VIP会员开放，是否升级？");
        u.lastRoom = r.room_id;
        List<Object> views = new ArrayList<>();
        for (int i = 0; i < r.view.size(); i++) views.add(view(u, r, i));
        Map<String, Object> ad = new LinkedHashMap<>(r.ad);
        ad.put("ad_img", r.ad.get("banner_img"));
        ad.put("ad_url", r.ad.get("banner_url"));
        Map<String, Object> share = new LinkedHashMap<>(seed.share);
        share.put("url", "/page/share?room_id=" + r.room_id);
        Map<String, Object> m = map("user", user(u), "gift", gifts(), "now", views.get(Math.max(0, Math.min(index, views.size() - 1))),
                "view", views, "share", share, "ad", ad, "game", r.game);
        if (familyB) {
            m.put("game_type", "1");
            m.put("room_type", map("room_id", r.room_id, "type", r.vip ? 1 : 0));
        } else {
            m.put("showHide", u.rating > 0 ? 1 : 0);
        }
        return m;
    }

    /** One viewpoint, with the field names of both families (AnchorEntity, VidioUrlBean's NowEntity). */
    private Map<String, Object> view(User u, Room r, int i) {
        View v = r.view.get(i);
        Anchor a = anchor(v.anchor_id);
        int followers = followers(a);
        return map("room_id", r.room_id, "rv_type", String.valueOf(i), "room_type", r.vip ? "1" : "0",
                "anchor_id", a.anchor_id, "anchor_name", a.anchor_name, "anchor_image", a.anchor_image,
                "anchor_img", a.anchor_img, "anchor_constellation", a.anchor_constellation,
                "anchor_cardage", a.anchor_cardage, "anchor_motto", a.anchor_motto, "anchor_prove", a.anchor_prove,
                "anchor_microblog", a.anchor_microblog, "anchor_win", String.valueOf(a.win),
                "anchor_masonry", String.valueOf(a.received), "anchor_follow", String.valueOf(followers),
                "follower", String.valueOf(followers), "follow", followers, "anchor_trends", String.valueOf(followers),
                "concern", u.follows.contains(a.anchor_id) ? 1 : 0,
                "video_id", v.video_id, "video_url", v.video_url, "anchor_room_url", v.video_url,
                "video_img", v.video_img, "video_hot", String.valueOf(collectors(v.video_id)),
                "follow_video", u.collects.contains(v.video_id) ? "1" : "0",
                "room_explain", r.room_explain, "room_tail", r.room_tail,
                "room_red", r.room_red == 1 && !u.redOpened.contains(r.room_id) ? 1 : 0);
    }

    Map<String, Object> user(User u) {
        return map("id", u.uid, "uid", u.uid, "name", u.name, "img", u.img, "number", u.number,
                "masonry", String.valueOf(u.masonry), "associator", u.vip ? "1" : "0", "vip", u.vip ? "1" : "0",
                "collect", String.valueOf(u.collects.size()), "follow", String.valueOf(u.follows.size()),
                "num_masonry", String.valueOf(u.spent), "num_pay", String.valueOf(u.numPay),
                "token", u.token, "forbidden", "0", "unread_msg", u.unread > 0 ? "1" : "0");
    }

    /** The gifts, price under both names (gift_masonry for family A, gift_pay for B). */
    List<Object> gifts() {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> g : seed.gifts) {
            Map<String, Object> m = new LinkedHashMap<>(g);
            m.put("gift_pay", g.get("gift_masonry"));
            list.add(m);
        }
        return list;
    }

    /** Debits the gift's price from the user and credits the anchor; -1 when the balance is short. */
    long sendGift(User u, String giftId, String anchorId) {
        long price = Long.parseLong(gift(giftId).get("gift_masonry"));
        Anchor a = anchor(anchorId);
        if (u.masonry < price) throw new Fail(-1, "钻石不足，请充值");
        u.masonry -= price;
        u.spent += price;
        a.received += price;
        return u.masonry;
    }

    /** Toggles id in the set; returns the new state, 1 in it or 0 out. */
    static int toggle(Set<String> set, String id) {
        if (set.remove(id)) return 0;
        set.add(id);
        return 1;
    }

    /** Opens the room's red packet once per user; returns the diamonds it gave. */
    int openRed(User u, Room r) {
        if (r.room_red != 1) throw new Fail(-9, "该房间没有红包");
        if (!u.redOpened.add(r.room_id)) throw new Fail(-5, "红包已领取");
        u.masonry += r.red_masonry;
        return r.red_masonry;
    }

    Order newOrder(User u, String packId) {
        for (Pack p : seed.packages) {
            if (p.id.equals(packId)) {
                Order o = new Order();
                o.tid = String.format("T%06d", nextTid++);
                o.uid = u.uid;
                o.pack = p;
                orders.put(o.tid, o);
                return o;
            }
        }
        throw new Fail(-9, "套餐不存在");
    }

    /** The user's unpaid order, its payment started with method. */
    Order startPay(User u, String tid, String method) {
        Order o = orders.get(tid);
        if (o == null || !o.uid.equals(u.uid)) throw new Fail(-9, "订单不存在");
        if (o.paid) throw new Fail(-5, "订单已支付");
        o.method = method;
        return o;
    }

    /** Marks the order paid when its payment was started with method, and credits the user. */
    void confirmPay(User u, String tid, String method) {
        Order o = orders.get(tid);
        if (o == null || !o.uid.equals(u.uid)) throw new Fail(-9, "订单不存在");
        if (o.paid) throw new Fail(-5, "订单已支付");
        if (!method.equals(o.method)) throw new Fail(0, "支付未完成");
        o.paid = true;
        u.masonry += o.pack.masonry;
        u.vip |= o.pack.vip;
        u.numPay++;
        message(u, "充值成功：" + o.pack.detail);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
