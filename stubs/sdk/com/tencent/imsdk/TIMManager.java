/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the SDK's entry point. login signs in to the local server's IM relay with the usersig the server
   issued; then the messages others send reach the registered listeners on the main thread, and the user
   config's status listener hears of it when another sign-in of the same user forces this one offline. */
package com.tencent.imsdk;

import android.content.Context;
import android.util.Log;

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
    private TIMSdkConfig config;
    private TIMUserConfig userConfig = new TIMUserConfig();
    final Relay relay = new Relay(new Relay.Sink() {
        @Override
        public void onMessages(List<JsonObject> newestFirst) {
            List<TIMMessage> msgs = new ArrayList<>();
            for (JsonObject m : newestFirst) {
                msgs.add(new TIMMessage(m));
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
            if (userConfig.statusListener != null) {
                userConfig.statusListener.onForceOffline();
            }
        }
    });

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The relay needs nothing set up; init keeps the settings. */
    public boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        log("init " + config.sdkAppId);
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener l) {
        listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        relay.login(identifier, userSig, (code, desc, r) -> {
            log("login " + identifier + ": " + code + " " + desc);
            if (code != 0) {
                cb.onError(code, desc);
                return;
            }
            if (userConfig.connListener != null) {
                userConfig.connListener.onConnected();
            }
            cb.onSuccess();
            if (userConfig.refreshListener != null) {
                userConfig.refreshListener.onRefresh();
            }
        });
    }

    /**
     * The same instance for the same type and peer. The members of a family or room group are kept by the
     * app's backend and the app never joins one itself, so a group conversation joins the group on the relay.
     */
    public TIMConversation getConversation(TIMConversationType type, final String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(key, c);
        }
        if (type == TIMConversationType.Group) {
            relay.call("join", () -> {
                JsonObject b = relay.body();
                b.addProperty("group", peer);
                return b;
            }, (code, desc, r) -> log("join " + peer + ": " + code + " " + desc));
        }
        return c;
    }

    void log(String msg) {
        if (config != null && config.logPrint) {
            Log.d("TIMManager", msg);
        }
    }
}
