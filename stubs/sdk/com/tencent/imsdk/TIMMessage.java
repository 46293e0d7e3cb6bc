/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): a message, a list of elements; getMsg() gives the core message with its sender's profile. */
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imcore.FriendProfile;
import com.tencent.imcore.Msg;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private Msg msg = new Msg(new FriendProfile("", "", ""));

    public TIMMessage() {
    }

    TIMMessage(JsonObject m) {
        msg = new Msg(new FriendProfile(m.get("sender").getAsString(), m.get("nick").getAsString(),
                m.get("face").getAsString()));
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

    public Msg getMsg() {
        return msg;
    }

    JsonArray elemsJson() {
        JsonArray a = new JsonArray();
        for (TIMElem e : elems) {
            a.add(e.toJson());
        }
        return a;
    }

    void sent(String uid) {
        msg = new Msg(new FriendProfile(uid, "", ""));
    }
}
