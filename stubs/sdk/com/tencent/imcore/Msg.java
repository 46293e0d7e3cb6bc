/* Stand-in for the Tencent IM SDK (core, package com.tencent.imcore): the core message behind a com.tencent.imsdk.TIMMessage; it gives the sender's profile. */
package com.tencent.imcore;

public class Msg {
    private final FriendProfile senderProfile;

    public Msg(FriendProfile senderProfile) {
        this.senderProfile = senderProfile;
    }

    public FriendProfile getSenderProfile() {
        return senderProfile;
    }
}
