/* Stand-in for the Tencent IM SDK (core, package com.tencent.imcore): the profile of a message's sender as the IM relay names it, as bytes in the platform charset. */
package com.tencent.imcore;

public class FriendProfile {
    private final byte[] identifier;
    private final byte[] nickname;
    private final byte[] faceUrl;

    public FriendProfile(String identifier, String nickname, String faceUrl) {
        this.identifier = identifier.getBytes();
        this.nickname = nickname.getBytes();
        this.faceUrl = faceUrl.getBytes();
    }

    public byte[] getSIdentifier() {
        return identifier;
    }

    public byte[] getSNickname() {
        return nickname;
    }

    public byte[] getSFaceURL() {
        return faceUrl;
    }
}
