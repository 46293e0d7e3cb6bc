/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): told when another sign-in of the same user forces this one offline. */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
