package com.melveza.poker.bean;

/**
 * One entry of the "me" page's menu grid: icon resource and title.
 */
public class GridViewBean {
    private int image;
    private String title;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
