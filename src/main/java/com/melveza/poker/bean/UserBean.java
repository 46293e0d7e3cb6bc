/*
 * Holds one user's values, including id, name, counters such as num_pay, a token and flags, as
 * String properties, each with a plain getter and setter and no validation. It implements
 * Serializable, so an instance can pass through Java object serialization; every field is a
 * String, which is itself serializable. Nothing shown links it to UserEntity, though many property
 * names match.
 */
package com.melveza.poker.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and copies serialized earlier then fail to read back.
 */
public class UserBean implements Serializable{
    /**
     * Several fields share one declaration line; each still gets its own accessor pair and starts
     * as null.
     */
    private String id, name, img, masonry,number,associator;
    private String collect, follow, num_masonry, num_pay,token,forbidden,unread_msg;

    public String getUnread_msg() {
        return unread_msg;
    }

    public void setUnread_msg(String unread_msg) {
        this.unread_msg = unread_msg;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMasonry() {
        return masonry;
    }

    public void setMasonry(String masonry) {
        this.masonry = masonry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAssociator() {
        return associator;
    }

    public void setAssociator(String associator) {
        this.associator = associator;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getNum_masonry() {
        return num_masonry;
    }

    public void setNum_masonry(String num_masonry) {
        this.num_masonry = num_masonry;
    }

    public String getNum_pay() {
        return num_pay;
    }

    public void setNum_pay(String num_pay) {
        this.num_pay = num_pay;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getForbidden() {
        return forbidden;
    }

    public void setForbidden(String forbidden) {
        this.forbidden = forbidden;
    }
}
