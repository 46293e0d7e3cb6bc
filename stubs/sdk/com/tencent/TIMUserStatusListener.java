/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): told when another sign-in of the same user forces this one offline. */
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
