package com.melveza.poker.bean;

/**
 * One row of the older chat list: type 0 is shown as another user's message, 1 as the user's own.
 */
public class RecMsgBean {
    private int type;
    private String msg;
    private String uid;
    private String nickname;
    private String headurl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
}
