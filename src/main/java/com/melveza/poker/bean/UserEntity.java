/*
 * Holds a user record as String properties with plain accessors, covering many of the same names
 * as UserBean plus the three openid fields and usersig, while lacking UserBean's token and
 * unread_msg. It is not Serializable, and nothing shown converts between the two classes, so
 * copying values across must be done field by field.
 */
package com.melveza.poker.bean;

public class UserEntity {
    /**
     * Fourteen fields share this one declaration and each starts as null; the order here has no
     * effect on behavior or accessor names.
     */
    private String id, num_pay, num_masonry, follow, collect, associator, number, name, img, masonry, w_openid, q_openid, b_openid,forbidden;
    private String usersig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * usersig has no counterpart in UserBean, so it is lost if a caller copies only the shared
     * properties.
     */
    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public String getNum_pay() {
        return num_pay;
    }

    public void setNum_pay(String num_pay) {
        this.num_pay = num_pay;
    }

    public String getNum_masonry() {
        return num_masonry;
    }

    public void setNum_masonry(String num_masonry) {
        this.num_masonry = num_masonry;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getAssociator() {
        return associator;
    }

    public void setAssociator(String associator) {
        this.associator = associator;
    }

    /**
     * w_openid, q_openid and b_openid are three separate fields; setting one leaves the other two
     * unchanged.
     */
    public String getW_openid() {
        return w_openid;
    }

    public void setW_openid(String w_openid) {
        this.w_openid = w_openid;
    }

    public String getQ_openid() {
        return q_openid;
    }

    public void setQ_openid(String q_openid) {
        this.q_openid = q_openid;
    }

    public String getB_openid() {
        return b_openid;
    }

    public void setB_openid(String b_openid) {
        this.b_openid = b_openid;
    }

    public String getForbidden() {
        return forbidden;
    }

    public void setForbidden(String forbidden) {
        this.forbidden = forbidden;
    }
}
