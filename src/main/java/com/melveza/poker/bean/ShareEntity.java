/*
 * Carries what a share shows: a title, body text, the link it points to and a picture address,
 * each set and read on its own; a field never set reads back as null.
 */
package com.melveza.poker.bean;

/**
 * A plain holder of four Strings with no validation of url or img.
 */
public class ShareEntity {
    private String content;
    private String title;
    private String url;
    private String img;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }
}
