// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// The name OnekeyShare.setPlatform takes for this platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
