/*
 * Lets a page in a WVJBWebView ask the app to share a link. registerHandler binds a "share" bridge
 * handler that reads title, link, description, icon and platform from the JSON the page sends,
 * stores them in fields, and maps the platform code to a share target. actionShare then reads
 * those fields, checks the network and launches a share action whose listener shows a toast for
 * success or failure. One lazily created instance holds the activity and the share fields, so each
 * call overwrites what the last one set.
 */
package com.melveza.poker.network;

import android.app.Activity;
import android.widget.Toast;

import com.gzsll.jsbridge.WVJBWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Share Register from web
 */
public class ShareRegisterUtil {

    /**
     * Created on first getInstance call with a double-checked lock and reused afterwards.
     */
    private static ShareRegisterUtil shareRegisterUtil = null;
    private Activity mContext;

    /**
     * Written by the bridge handler just before actionShare reads them; a missing JSON key leaves
     * "".
     */
    private String mLiveURL;
    private String mIcon;
    private String mDescription;
    private String mShareTitle;

    private static final String TAG = "ShareRegisterUtil";

    /**
     * Codes the page sends in "platform": "0" to "4" select WeChat, WeChat moments, QQ, Qzone and
     * Sina.
     */
    private static final String WEIXIN = "0";
    private static final String WEIXIN_CIRCLE = "1";
    private static final String QQ = "2";
    private static final String QZONE = "3";
    private static final String SINA = "4";

    public static ShareRegisterUtil getInstance() {
        if (shareRegisterUtil == null) {
            synchronized (ShareRegisterUtil.class) {
                if (shareRegisterUtil == null) {
                    shareRegisterUtil = new ShareRegisterUtil();
                }
            }
        }
        return shareRegisterUtil;
    }

    /**
     * The activity given here is kept for later toasts and share actions, replacing any earlier
     * one.
     */
    public void registerHandler(final Activity context,WVJBWebView webView){
        this.mContext = context;
        webView.registerHandler("share", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // A call with null data does nothing, and any JSON parse error is only printed.
                if (data != null) {
                    LogUtil.d(TAG, "web share data :" + data.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        mShareTitle = jsonObject.optString("shareTitle");
                        mLiveURL = jsonObject.optString("liveURL");
                        mDescription = jsonObject.optString("description");
                        mIcon = jsonObject.optString("icon");
                        String platform = jsonObject.optString("platform");

                        // A platform outside "0" to "4" matches no case, so the fields are updated
                        // but nothing is shared.
                        switch (platform) {
                            case ShareRegisterUtil.WEIXIN:
                                actionShare(SHARE_MEDIA.WEIXIN);
                                break;
                            case ShareRegisterUtil.WEIXIN_CIRCLE:
                                actionShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case ShareRegisterUtil.QQ:
                                actionShare(SHARE_MEDIA.QQ);
                                break;
                            case ShareRegisterUtil.QZONE:
                                actionShare(SHARE_MEDIA.QZONE);
                                break;
                            case ShareRegisterUtil.SINA:
                                actionShare(SHARE_MEDIA.SINA);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    private void actionShare(SHARE_MEDIA shareMedia) {
        // Without a network it only shows a toast and builds no share.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            UMImage thumb = new UMImage(mContext, mIcon);
            UMWeb web = new UMWeb(mLiveURL);
            web.setTitle(mShareTitle);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(mDescription);//描述
            new ShareAction(mContext).setPlatform(shareMedia)
                    .setCallback(shareListener).withMedia(web)
                    .share();
        } else {
            Toast.makeText(mContext, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only onResult and onError give feedback, both as toasts on mContext; onError also logs the
     * error message.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败啦", Toast.LENGTH_SHORT).show();
            LogUtil.d("share error", t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };



}
