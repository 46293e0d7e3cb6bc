/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): a message, a list of elements. A new message is one's own (isSelf); a received one is made from the
   IM relay's JSON and names its sender. */
package com.tencent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private boolean self = true;
    private String sender = "";
    private TIMUserProfile profile;
    private long time;
    TIMConversationType conversationType;
    String conversationPeer;

    public TIMMessage() {
    }

    TIMMessage(JsonObject m) {
        self = false;
        sender = m.get("sender").getAsString();
        profile = new TIMUserProfile(sender, m.get("nick").getAsString(), m.get("face").getAsString());
        time = m.get("time").getAsLong();
        conversationType = TIMConversationType.valueOf(m.get("type").getAsString());
        // A group message belongs to the group's conversation, a C2C one to the conversation with its sender.
        conversationPeer = conversationType == TIMConversationType.Group ? m.get("peer").getAsString() : sender;
        for (JsonElement e : m.getAsJsonArray("elems")) {
            addElement(TIMElem.fromJson(e.getAsJsonObject()));
        }
    }

    /** 0 when added, 1 for no element. */
    public int addElement(TIMElem e) {
        if (e == null) {
            return 1;
        }
        elems.add(e);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Null for one's own message before it is sent. */
    public TIMUserProfile getSenderProfile() {
        return profile;
    }

    /** Seconds since 1970 at which the relay took the message; 0 before that. */
    public long timestamp() {
        return time;
    }

    JsonArray elemsJson() {
        JsonArray a = new JsonArray();
        for (TIMElem e : elems) {
            a.add(e.toJson());
        }
        return a;
    }

    void sent(String uid, long time) {
        sender = uid;
        profile = new TIMUserProfile(uid, "", "");
        this.time = time;
    }
}
