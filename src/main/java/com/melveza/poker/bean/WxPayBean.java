/*
 * Wraps a single WxPayEntity under data, stored and returned by reference.
 */
package com.melveza.poker.bean;

public class WxPayBean {
    private WxPayEntity data;

    public WxPayEntity getData() {
        return data;
    }

    public void setData(WxPayEntity data) {
        this.data = data;
    }
}
