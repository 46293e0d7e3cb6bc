// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// The name OnekeyShare.setPlatform takes for this platform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
