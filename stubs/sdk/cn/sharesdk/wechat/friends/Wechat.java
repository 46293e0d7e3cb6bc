// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// The name OnekeyShare.setPlatform takes for this platform.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
