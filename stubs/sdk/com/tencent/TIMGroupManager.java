/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): joins and leaves groups on the IM relay; a joined group's messages from others reach the message
   listeners. */
package com.tencent;

import com.google.gson.JsonObject;
import com.tencent.imcore.Relay;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        groupCall("join", groupId, cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        groupCall("quit", groupId, cb);
    }

    private void groupCall(final String op, final String groupId, final TIMCallBack cb) {
        final Relay relay = TIMManager.getInstance().relay;
        relay.call(op, () -> {
            JsonObject b = relay.body();
            b.addProperty("group", groupId);
            return b;
        }, (code, desc, r) -> {
            TIMManager.getInstance().log(op + " " + groupId + ": " + code + " " + desc);
            if (code == 0) {
                cb.onSuccess();
            } else {
                cb.onError(code, desc);
            }
        });
    }
}
