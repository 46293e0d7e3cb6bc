package com.melveza.poker.bean;

/**
 * The older screens' "Version" reply: the same top-level banner list as BannerBean.
 */
public class VersionBean extends BannerBean {
}
