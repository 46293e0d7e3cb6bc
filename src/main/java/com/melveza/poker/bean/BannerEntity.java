package com.melveza.poker.bean;

/**
 * One banner: its picture and the page it opens.
 */
public class BannerEntity {
    private String banner_img;
    private String banner_url;

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_url() {
        return banner_url;
    }
}
