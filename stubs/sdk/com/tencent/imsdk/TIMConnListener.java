/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): told when a sign-in to the IM relay has connected. */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
