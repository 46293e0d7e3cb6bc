package com.melveza.poker.bean;

/**
 * Results of request 34: the picture of the rating dialog and the page it opens.
 */
public class CommentBean {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
