/*
 * Starts a WeChat payment from an order the server has already signed: the constructor creates the
 * SDK handle and registers the app ID, then pay sends the order through that handle.
 */
package com.melveza.poker.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melveza.poker.bean.WeiXinPayBean;

public class WechatPayUtils {

    private IWXAPI api;

    /**
     * Used only for registration; the request takes its appId from the order instead.
     */
    private static String APP_ID = "YOUR_WECHAT_APP_ID";

    public WechatPayUtils(Context context) {
        //初始化微信API对象
        api = WXAPIFactory.createWXAPI(context, null);
        //注册APPID
        api.registerApp(APP_ID);
    }


    public void pay(WeiXinPayBean weiXinPay) {
        PayReq req = new PayReq();
        // All fields come from getResults().getData(), so a null there throws before anything is
        // sent.
        req.appId = weiXinPay.getResults().getData().getAppid();
        req.partnerId = weiXinPay.getResults().getData().getPartnerid();
        req.prepayId = weiXinPay.getResults().getData().getPrepayid();
        req.packageValue = weiXinPay.getResults().getData().getPackageX();
        req.nonceStr = weiXinPay.getResults().getData().getNoncestr();
        req.timeStamp = weiXinPay.getResults().getData().getTimestamp();
        req.sign = weiXinPay.getResults().getData().getSign();
        // The result only says whether the request reached WeChat, not whether the payment
        // succeeded.
        boolean sent = api.sendReq(req);
        Log.e("--微信支付结果--->", sent + "");
        if (sent == false) {

        }
    }
}
