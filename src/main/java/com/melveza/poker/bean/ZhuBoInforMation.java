/*
 * Holds nested plain values: a status string plus a ResultsEntity that carries an AnchorEntity, a
 * UserEntity and a list of GiftEntity. Each class is a holder with one public setter and getter
 * per field and no other logic, so values go in through setters and come out unchanged through
 * getters. No call order is required; fields read before being set return null, or 0 for the int
 * win.
 */
package com.melveza.poker.bean;

import java.util.List;

/**
 * 主播信息  礼物数据
 */

public class ZhuBoInforMation {

    /**
     * A raw String stored without checks; callers compare it with equals and must allow for null.
     */
    private String status;

    /**
     * Null until setResults is called, so getResults().getAnchor() on a fresh instance throws
     * NullPointerException.
     */
    private ResultsEntity results;

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the passed reference, so the caller and this bean share one ResultsEntity afterwards.
     */
    public void setResults(ResultsEntity results) {
        this.results = results;
    }

    /**
     * Returns the stored String or null; no default such as an empty string is substituted.
     */
    public String getStatus() {
        return status;
    }

    public ResultsEntity getResults() {
        return results;
    }

    /**
     * Shares its simple name with VidioUrlBean.ResultsEntity but has only three fields and no
     * relation to that class; where both are imported, at least one must be written with its
     * qualified name.
     */
    public static class ResultsEntity {

        /**
         * One anchor record; unlike VidioUrlBean's room entries it has no room fields, only anchor
         * details plus win and anchor_count.
         */
        private AnchorEntity anchor;

        private UserEntity user;

        /**
         * Held by reference; null until setGift is called, so loops over getGift() need a null
         * check.
         */
        private List<GiftEntity> gift;

        public void setAnchor(AnchorEntity anchor) {
            this.anchor = anchor;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        /**
         * Keeps the caller's list: if it holds 4 gifts and the caller adds a fifth afterwards,
         * getGift().size() returns 5.
         */
        public void setGift(List<GiftEntity> gift) {
            this.gift = gift;
        }

        /**
         * Returns the stored AnchorEntity itself, so changes made through it alter this
         * ResultsEntity's anchor.
         */
        public AnchorEntity getAnchor() {
            return anchor;
        }

        public UserEntity getUser() {
            return user;
        }

        /**
         * Returns the same list that was stored, or null; removing entries through it removes them
         * from this bean.
         */
        public List<GiftEntity> getGift() {
            return gift;
        }

        /**
         * Nineteen fields are Strings, anchor_sound is an Object and win is an int, so each group
         * is read differently, as noted on those fields.
         */
        public static class AnchorEntity {
            private String anchor_id;
            private String anchor_userid;
            private String anchor_name;
            /**
             * anchor_img and anchor_image are two separate fields with their own accessors;
             * setting one leaves the other unchanged, so code must read the one that was filled.
             */
            private String anchor_img;
            private String anchor_image;
            private String anchor_sign;
            private String anchor_groom;
            private String anchor_vip;
            private String anchor_state;
            private String anchor_constellation;
            private String anchor_stature;
            private String anchor_weight;
            private String anchor_bwh;
            private String anchor_undergo;
            /**
             * Declared as Object, so it can hold any reference type or null; nothing here
             * restricts what is stored.
             */
            private Object anchor_sound;
            private String anchor_microblog;
            private String anchor_cardage;
            private String anchor_motto;
            private String anchor_sort;
            /**
             * The only primitive here: it reads 0 when never set, and setWin(0) produces the same
             * state.
             */
            private int win;
            /**
             * Kept as a String, so counting or sorting by it numerically needs parsing; for
             * example "9" sorts after "10" when compared as text.
             */
            private String anchor_count;

            public void setAnchor_id(String anchor_id) {
                this.anchor_id = anchor_id;
            }

            public void setAnchor_userid(String anchor_userid) {
                this.anchor_userid = anchor_userid;
            }

            public void setAnchor_name(String anchor_name) {
                this.anchor_name = anchor_name;
            }

            public void setAnchor_img(String anchor_img) {
                this.anchor_img = anchor_img;
            }

            public void setAnchor_image(String anchor_image) {
                this.anchor_image = anchor_image;
            }

            public void setAnchor_sign(String anchor_sign) {
                this.anchor_sign = anchor_sign;
            }

            public void setAnchor_groom(String anchor_groom) {
                this.anchor_groom = anchor_groom;
            }

            public void setAnchor_vip(String anchor_vip) {
                this.anchor_vip = anchor_vip;
            }

            public void setAnchor_state(String anchor_state) {
                this.anchor_state = anchor_state;
            }

            public void setAnchor_constellation(String anchor_constellation) {
                this.anchor_constellation = anchor_constellation;
            }

            public void setAnchor_stature(String anchor_stature) {
                this.anchor_stature = anchor_stature;
            }

            public void setAnchor_weight(String anchor_weight) {
                this.anchor_weight = anchor_weight;
            }

            public void setAnchor_bwh(String anchor_bwh) {
                this.anchor_bwh = anchor_bwh;
            }

            public void setAnchor_undergo(String anchor_undergo) {
                this.anchor_undergo = anchor_undergo;
            }

            /**
             * Accepts any object, such as a String, a Map or a List, and stores it as is.
             */
            public void setAnchor_sound(Object anchor_sound) {
                this.anchor_sound = anchor_sound;
            }

            public void setAnchor_microblog(String anchor_microblog) {
                this.anchor_microblog = anchor_microblog;
            }

            public void setAnchor_cardage(String anchor_cardage) {
                this.anchor_cardage = anchor_cardage;
            }

            public void setAnchor_motto(String anchor_motto) {
                this.anchor_motto = anchor_motto;
            }

            public void setAnchor_sort(String anchor_sort) {
                this.anchor_sort = anchor_sort;
            }

            /**
             * Takes a primitive int, so passing a null Integer unboxes and throws
             * NullPointerException.
             */
            public void setWin(int win) {
                this.win = win;
            }

            public void setAnchor_count(String anchor_count) {
                this.anchor_count = anchor_count;
            }

            public String getAnchor_id() {
                return anchor_id;
            }

            public String getAnchor_userid() {
                return anchor_userid;
            }

            public String getAnchor_name() {
                return anchor_name;
            }

            public String getAnchor_img() {
                return anchor_img;
            }

            public String getAnchor_image() {
                return anchor_image;
            }

            public String getAnchor_sign() {
                return anchor_sign;
            }

            public String getAnchor_groom() {
                return anchor_groom;
            }

            public String getAnchor_vip() {
                return anchor_vip;
            }

            public String getAnchor_state() {
                return anchor_state;
            }

            public String getAnchor_constellation() {
                return anchor_constellation;
            }

            public String getAnchor_stature() {
                return anchor_stature;
            }

            public String getAnchor_weight() {
                return anchor_weight;
            }

            public String getAnchor_bwh() {
                return anchor_bwh;
            }

            public String getAnchor_undergo() {
                return anchor_undergo;
            }

            /**
             * Returns Object, so callers must test with instanceof before casting; casting to the
             * wrong type throws ClassCastException.
             */
            public Object getAnchor_sound() {
                return anchor_sound;
            }

            public String getAnchor_microblog() {
                return anchor_microblog;
            }

            public String getAnchor_cardage() {
                return anchor_cardage;
            }

            public String getAnchor_motto() {
                return anchor_motto;
            }

            public String getAnchor_sort() {
                return anchor_sort;
            }

            public int getWin() {
                return win;
            }

            public String getAnchor_count() {
                return anchor_count;
            }
        }

        /**
         * Larger than VidioUrlBean.ResultsEntity.UserEntity: beyond the fields both share, it adds
         * password, underwrite, usersig, uid, num_pay and forbidden.
         */
        public static class UserEntity {
            private String id;
            private String number;
            private String password;
            private String name;
            private String img;
            private String sex;
            private String ticket;
            private String masonry;
            private String vip;
            private String state;
            private String underwrite;
            private String usersig;
            /**
             * Separate from id above; both are Strings, and nothing here keeps them consistent.
             */
            private String uid;
            /**
             * Text like every other field in this class; arithmetic on it needs parsing, and
             * parsing null throws NumberFormatException.
             */
            private String num_pay;
            private String associator;
            private String forbidden;

            public void setId(String id) {
                this.id = id;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setTicket(String ticket) {
                this.ticket = ticket;
            }

            public void setMasonry(String masonry) {
                this.masonry = masonry;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setUnderwrite(String underwrite) {
                this.underwrite = underwrite;
            }

            public void setUsersig(String usersig) {
                this.usersig = usersig;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setNum_pay(String num_pay) {
                this.num_pay = num_pay;
            }

            public void setAssociator(String associator) {
                this.associator = associator;
            }

            public void setForbidden(String forbidden) {
                this.forbidden = forbidden;
            }

            public String getId() {
                return id;
            }

            public String getNumber() {
                return number;
            }

            public String getPassword() {
                return password;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getSex() {
                return sex;
            }

            public String getTicket() {
                return ticket;
            }

            public String getMasonry() {
                return masonry;
            }

            public String getVip() {
                return vip;
            }

            public String getState() {
                return state;
            }

            public String getUnderwrite() {
                return underwrite;
            }

            public String getUsersig() {
                return usersig;
            }

            public String getUid() {
                return uid;
            }

            public String getNum_pay() {
                return num_pay;
            }

            public String getAssociator() {
                return associator;
            }

            public String getForbidden() {
                return forbidden;
            }
        }

        /**
         * Field for field the same as VidioUrlBean.ResultsEntity.GiftEntity, yet a separate type,
         * so a List of one cannot be passed where the other is expected.
         */
        public static class GiftEntity {
            private String gift_id;
            private String gift_type;
            private String gift_name;
            private String gift_unit;
            /**
             * Held as text; comparing two ticket values as Strings orders "100" before "20", so
             * numeric comparisons need parsing first.
             */
            private String gift_ticket;
            private String gift_img;
            private String gift_pay;

            public void setGift_id(String gift_id) {
                this.gift_id = gift_id;
            }

            public void setGift_type(String gift_type) {
                this.gift_type = gift_type;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public void setGift_unit(String gift_unit) {
                this.gift_unit = gift_unit;
            }

            public void setGift_ticket(String gift_ticket) {
                this.gift_ticket = gift_ticket;
            }

            public void setGift_img(String gift_img) {
                this.gift_img = gift_img;
            }

            /**
             * Stores gift_pay as given, with no format check.
             */
            public void setGift_pay(String gift_pay) {
                this.gift_pay = gift_pay;
            }

            /**
             * Returns the id as stored; nothing ties it to the other gifts in the list, so entries
             * with the same id can sit side by side in getGift().
             */
            public String getGift_id() {
                return gift_id;
            }

            public String getGift_type() {
                return gift_type;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_unit() {
                return gift_unit;
            }

            public String getGift_ticket() {
                return gift_ticket;
            }

            public String getGift_img() {
                return gift_img;
            }

            public String getGift_pay() {
                return gift_pay;
            }
        }
    }
}
