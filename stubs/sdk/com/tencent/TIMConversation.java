/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): a conversation with a group or a user. sendMessage goes through the IM relay; the messages sent and
   received here are kept (unless storage is off) for getLocalMessage, newest first. */
package com.tencent;

import com.google.gson.JsonObject;
import com.tencent.imcore.Relay;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final LinkedList<TIMMessage> local = new LinkedList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /** onSuccess gets msg itself, now stamped with its sender and time. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final Relay relay = TIMManager.getInstance().relay;
        relay.call("send", () -> {
            JsonObject b = relay.body();
            b.addProperty("type", type.name());
            b.addProperty("peer", peer);
            b.add("elems", msg.elemsJson());
            return b;
        }, (code, desc, r) -> {
            TIMManager.getInstance().log("send to " + peer + ": " + code + " " + desc);
            if (code != 0) {
                cb.onError(code, desc);
                return;
            }
            msg.sent(relay.uid(), r.get("time").getAsLong());
            keep(msg);
            cb.onSuccess(msg);
        });
    }

    /** Up to count kept messages older than lastMsg (null: the newest), newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        int from = lastMsg == null ? 0 : local.indexOf(lastMsg) + 1;
        if (lastMsg != null && from == 0) {
            from = local.size();
        }
        final List<TIMMessage> page = new ArrayList<>(local.subList(from, Math.min(from + count, local.size())));
        Relay.onMain(() -> cb.onSuccess(page));
    }

    /** This stand-in keeps no unread counts, so there is nothing to mark. */
    public void setReadMessage(TIMMessage msg) {
    }

    void keep(TIMMessage msg) {
        if (TIMManager.getInstance().storage) {
            local.addFirst(msg);
        }
    }
}
