package com.melveza.poker.bean;

/**
 * The order a web page asks to pay (the bridge's "pay" data): what, how much, and the order id.
 */
public class PayInfoBean {
    private String detail;
    private String price;
    private String tid;

    public String getDetail() {
        return detail;
    }

    public String getPrice() {
        return price;
    }

    public String getTid() {
        return tid;
    }
}
