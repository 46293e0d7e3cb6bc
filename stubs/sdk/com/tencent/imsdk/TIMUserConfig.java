/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): the listeners of a signed-in user, installed by TIMManager.setUserConfig. */
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMUserStatusListener statusListener;
    TIMConnListener connListener;
    TIMGroupEventListener groupEventListener;
    TIMRefreshListener refreshListener;

    public TIMUserConfig() {
    }

    /** A config with base's listeners, for the extensions that wrap one. */
    protected TIMUserConfig(TIMUserConfig base) {
        statusListener = base.statusListener;
        connListener = base.connListener;
        groupEventListener = base.groupEventListener;
        refreshListener = base.refreshListener;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) {
        statusListener = l;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener l) {
        connListener = l;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) {
        groupEventListener = l;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener l) {
        refreshListener = l;
        return this;
    }
}
