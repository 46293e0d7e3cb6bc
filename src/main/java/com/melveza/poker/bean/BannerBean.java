package com.melveza.poker.bean;

import java.util.List;

/**
 * Results of request 5: the banners of the "me" page.
 */
public class BannerBean {
    private List<BannerEntity> banner;

    public List<BannerEntity> getBanner() {
        return banner;
    }
}
