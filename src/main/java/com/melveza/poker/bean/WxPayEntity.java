package com.melveza.poker.bean;

/**
 * The WeChat pay request the server prepared (request 29), field by field as WeChat's PayReq
 * takes them.
 */
public class WxPayEntity {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packagename;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getSign() {
        return sign;
    }
}
