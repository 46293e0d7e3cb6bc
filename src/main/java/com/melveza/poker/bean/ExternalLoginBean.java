package com.melveza.poker.bean;

/**
 * Results of request 26 (sign-in with QQ, WeChat or Weibo).
 */
public class ExternalLoginBean {
    private String user_id;
    private String token;
    private String usersig;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getUsersig() {
        return usersig;
    }
}
