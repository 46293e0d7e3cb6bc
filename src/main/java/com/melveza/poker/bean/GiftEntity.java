/*
 * Holds one gift record as six String fields with plain accessors and no validation, each null
 * until set.
 */
package com.melveza.poker.bean;

public class GiftEntity {
    private String gift_id;
    private String gift_name;
    private String gift_unit;
    /**
     * gift_masonry and gift_num are Strings, so any arithmetic on them needs parsing first; for
     * example, "2" + "3" concatenates to "23" rather than summing to 5.
     */
    private String gift_masonry;
    private String gift_img;
    private String gift_num;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_unit() {
        return gift_unit;
    }

    public void setGift_unit(String gift_unit) {
        this.gift_unit = gift_unit;
    }

    public String getGift_masonry() {
        return gift_masonry;
    }

    public void setGift_masonry(String gift_masonry) {
        this.gift_masonry = gift_masonry;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    /**
     * Returns null on a fresh instance, so passing the result to Integer.parseInt without a null
     * check throws.
     */
    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }
}
