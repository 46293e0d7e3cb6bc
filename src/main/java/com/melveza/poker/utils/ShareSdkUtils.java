/*
 * Configures and opens the OnekeyShare sharing screen for one piece of content, reporting results
 * to the given PlatformActionListener.
 */
package com.melveza.poker.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareSdkUtils {
    public ShareSdkUtils(){
    }
    /**
     * titleUrl also fills the share link and site address, and textInfo fills both the text and
     * the comment.
     */
    public void showShare(Context context, String platform, PlatformActionListener platformActionListener, String title, String titleUrl,
                                 String textInfo, String imageUrl) {

        OnekeyShare oks = new OnekeyShare();
        // A null platform leaves the platform unset on OnekeyShare.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(textInfo);
        //分享网络图片
        oks.setImageUrl(imageUrl);
        // 分享链接
        oks.setUrl(titleUrl);
        // comment是对这条分享的评论
        oks.setComment(textInfo);
        // site是分享此内容的网站名称
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(titleUrl);
        // The caller's listener is attached before show opens the share screen.
        oks.setCallback(platformActionListener);
        // 启动分享GUI
        oks.show(context);
    }
}
