// Stand-in for Umeng socialize (com.umeng.socialize), which no registry serves.
// The platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
