/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): the SDK's entry point. login signs in to the local server's IM relay with the usersig the server
   issued; then the messages others send reach the registered listeners on the main thread, and the
   user-status listener hears of it when another sign-in of the same user forces this one offline. */
package com.tencent;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.imcore.Relay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private TIMUserStatusListener statusListener;
    private TIMLogListener logListener;
    boolean storage = true;
    final Relay relay = new Relay(new Relay.Sink() {
        @Override
        public void onMessages(List<JsonObject> newestFirst) {
            List<TIMMessage> msgs = new ArrayList<>();
            for (JsonObject m : newestFirst) {
                TIMMessage msg = new TIMMessage(m);
                getConversation(msg.conversationType, msg.conversationPeer).keep(msg);
                msgs.add(msg);
            }
            for (TIMMessageListener l : listeners) {
                if (l.onNewMessages(msgs)) {
                    break;
                }
            }
        }

        @Override
        public void onForceOffline() {
            log("forced offline: the same user signed in elsewhere");
            if (statusListener != null) {
                statusListener.onForceOffline();
            }
        }
    });

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** This stand-in reports nothing, so there is nothing to turn off. */
    public void disableBeaconReport() {
    }

    /** Messages are no longer kept for getLocalMessage. */
    public void disableStorage() {
        storage = false;
    }

    /** This stand-in keeps no recent-contact list, so there is nothing to turn off. */
    public void disableRecentContact() {
    }

    /** The relay needs nothing set up: login works without init. */
    public boolean init(Context context) {
        log("init");
        return true;
    }

    public void setLogListener(TIMLogListener l) {
        logListener = l;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        relay.login(user.getIdentifier(), userSig, (code, desc, r) -> {
            log("login " + user.getIdentifier() + ": " + code + " " + desc);
            if (code == 0) {
                cb.onSuccess();
            } else {
                cb.onError(code, desc);
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        relay.logout((code, desc, r) -> {
            if (code == 0) {
                cb.onSuccess();
            } else {
                cb.onError(code, desc);
            }
        });
    }

    public void setUserStatusListener(TIMUserStatusListener l) {
        statusListener = l;
    }

    public void addMessageListener(TIMMessageListener l) {
        listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    /** The same instance for the same type and peer. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        return c;
    }

    void log(String msg) {
        if (logListener != null) {
            logListener.log(3, "TIMManager", msg);
        }
    }
}
