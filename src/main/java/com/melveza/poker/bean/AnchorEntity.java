/*
 * Holds one record of anchor, room, video and follow values as plain mutable properties, each set
 * and read through its own getter and setter with no checks or conversion. Most values are
 * Strings, so numeric-looking ones such as room_num or video_hot stay as text; only room_red,
 * follow and concern are ints. Nothing ties the fields together: setting one never changes
 * another, and callers may fill the object in any order.
 */
package com.melveza.poker.bean;

/**
 * Not Serializable, unlike UserBean, so instances cannot go through Java object serialization as
 * the class stands.
 */
public class AnchorEntity {
    private String anchor_trends;
    private String anchor_id;
    private String anchor_name;
    private String anchor_masonry;
    private String anchor_img;
    private String video_hot;
    private String video_num;
    private String video_img;
    private String video_url;
    private String room_explain;
    /**
     * One of three int fields; an unset int reads back as 0 rather than null, so 0 cannot be told
     * apart from a value that was never set.
     */
    private int room_red;
    private String room_num;
    private String room_video;
    private String room_type;
    private String room_id;
    private String rv_type;
    /**
     * Kept apart from anchor_img: the two have separate getters and setters, and neither falls
     * back to the other when null.
     */
    private String anchor_image;
    private String anchor_prove;
    private String anchor_constellation;
    private String anchor_motto;
    private String anchor_cardage;
    private String anchor_follow;
    private String anchor_microblog;
    private String anchor_win;
    /**
     * Independent of anchor_follow and follow_video; as a primitive int, setFollow cannot take
     * null.
     */
    private int follow;

    /**
     * Java lets fields be declared after the methods that use them, so video_id, follow_video and
     * concern sit below their accessors yet behave like the fields above.
     */
    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    private String video_id;

    public String getFollow_video() {
        return follow_video;
    }

    public void setFollow_video(String follow_video) {
        this.follow_video = follow_video;
    }

    private String follow_video;

    public String getAnchor_win() {
        return anchor_win;
    }

    public void setAnchor_win(String anchor_win) {
        this.anchor_win = anchor_win;
    }

    public String getAnchor_trends() {
        return anchor_trends;
    }

    public void setAnchor_trends(String anchor_trends) {
        this.anchor_trends = anchor_trends;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getConcern() {
        return concern;
    }

    public void setConcern(int concern) {
        this.concern = concern;
    }

    /**
     * An int, so a fresh instance reports concern as 0 until setConcern is called.
     */
    private int concern;

    public String getAnchor_microblog() {
        return anchor_microblog;
    }

    public void setAnchor_microblog(String anchor_microblog) {
        this.anchor_microblog = anchor_microblog;
    }

    public String getAnchor_follow() {
        return anchor_follow;
    }

    public void setAnchor_follow(String anchor_follow) {
        this.anchor_follow = anchor_follow;
    }

    /**
     * Under JavaBeans naming, getRv_type maps to the property rv_type, matching the field, because
     * the second character of "Rv_type" is lowercase and only the first is lowered.
     */
    public String getRv_type() {
        return rv_type;
    }

    public void setRv_type(String rv_type) {
        this.rv_type = rv_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getRoom_video() {
        return room_video;
    }

    public void setRoom_video(String room_video) {
        this.room_video = room_video;
    }

    public String getRoom_num() {
        return room_num;
    }

    public void setRoom_num(String room_num) {
        this.room_num = room_num;
    }

    /**
     * Returns the primitive directly; a text value such as "5" must be parsed before
     * setRoom_red(5) can store it.
     */
    public int getRoom_red() {
        return room_red;
    }

    public void setRoom_red(int room_red) {
        this.room_red = room_red;
    }

    public String getRoom_explain() {
        return room_explain;
    }

    public void setRoom_explain(String room_explain) {
        this.room_explain = room_explain;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_num() {
        return video_num;
    }

    public void setVideo_num(String video_num) {
        this.video_num = video_num;
    }

    public String getVideo_hot() {
        return video_hot;
    }

    public void setVideo_hot(String video_hot) {
        this.video_hot = video_hot;
    }

    /**
     * anchor_id is a String, so two ids compare reliably only with equals, not ==.
     */
    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getAnchor_masonry() {
        return anchor_masonry;
    }

    public void setAnchor_masonry(String anchor_masonry) {
        this.anchor_masonry = anchor_masonry;
    }

    /**
     * Returns whatever was last set, or null on a new instance, since String fields have no other
     * default.
     */
    public String getAnchor_img() {
        return anchor_img;
    }

    public void setAnchor_img(String anchor_img) {
        this.anchor_img = anchor_img;
    }

    public String getAnchor_image() {
        return anchor_image;
    }

    public void setAnchor_image(String anchor_image) {
        this.anchor_image = anchor_image;
    }

    public String getAnchor_prove() {
        return anchor_prove;
    }

    public void setAnchor_prove(String anchor_prove) {
        this.anchor_prove = anchor_prove;
    }

    public String getAnchor_constellation() {
        return anchor_constellation;
    }

    public void setAnchor_constellation(String anchor_constellation) {
        this.anchor_constellation = anchor_constellation;
    }

    public String getAnchor_motto() {
        return anchor_motto;
    }

    public void setAnchor_motto(String anchor_motto) {
        this.anchor_motto = anchor_motto;
    }

    public String getAnchor_cardage() {
        return anchor_cardage;
    }

    public void setAnchor_cardage(String anchor_cardage) {
        this.anchor_cardage = anchor_cardage;
    }
}
