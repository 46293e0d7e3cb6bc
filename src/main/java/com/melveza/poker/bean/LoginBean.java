package com.melveza.poker.bean;

/**
 * What the web login page hands to the older bridge's "login" handler.
 */
public class LoginBean {
    private String token;
    private String uid;
    private String usersig;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUsersig() {
        return usersig;
    }
}
