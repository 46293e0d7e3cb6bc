package com.melveza.poker.httputil;

/**
 * Receives the whole reply text of a getAsyn request, with the id the request was sent with.
 */
public interface ResultCallBack {
    void callBack(String result, int type);
}
