// Stand-in for ShareSDK (cn.sharesdk), which no registry serves.
// The name OnekeyShare.setPlatform takes for this platform.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
