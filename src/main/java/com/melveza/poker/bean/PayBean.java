package com.melveza.poker.bean;

/**
 * The older bridge's "pay" data: the same order as PayInfoBean plus the pay type.
 */
public class PayBean extends PayInfoBean {
    private String type;

    public String getType() {
        return type;
    }
}
