package com.melveza.poker.bean;

/**
 * Results of request 27: the signed order string handed to Alipay.
 */
public class AliSignBean {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
