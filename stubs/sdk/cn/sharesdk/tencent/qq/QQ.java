// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// The name OnekeyShare.setPlatform takes for this platform.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
