/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): a conversation with a group or a user; sendMessage goes through the IM relay. */
package com.tencent.imsdk;

import com.google.gson.JsonObject;
import com.tencent.imcore.Relay;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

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
            if (code == 0) {
                msg.sent(relay.uid());
                cb.onSuccess(msg);
            } else {
                cb.onError(code, desc);
            }
        });
    }
}
