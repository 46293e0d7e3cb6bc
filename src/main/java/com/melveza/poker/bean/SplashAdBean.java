package com.melveza.poker.bean;

/**
 * Results of request 36: the splash advert's image URL (adm) and the page it opens (clickurl).
 */
public class SplashAdBean {
    private String adm;
    private String clickurl;

    public String getAdm() {
        return adm;
    }

    public String getClickurl() {
        return clickurl;
    }
}
