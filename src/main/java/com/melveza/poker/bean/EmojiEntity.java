/*
 * Holds one emoticon record as five String fields, read and written through plain accessors with
 * no checks; a list of these is what EmojiBean carries.
 */
package com.melveza.poker.bean;

public class EmojiEntity {
    private String emoticon_id;
    private String emoticon_anchor_id;
    private String emoticon_img;
    private String emoticon_time;
    /**
     * emoticon_sort is text, so ordering by it compares characters: "10" comes before "9" unless
     * the caller parses it first.
     */
    private String emoticon_sort;

    public String getEmoticon_id() {
        return emoticon_id;
    }

    public void setEmoticon_id(String emoticon_id) {
        this.emoticon_id = emoticon_id;
    }

    public String getEmoticon_anchor_id() {
        return emoticon_anchor_id;
    }

    public void setEmoticon_anchor_id(String emoticon_anchor_id) {
        this.emoticon_anchor_id = emoticon_anchor_id;
    }

    public String getEmoticon_img() {
        return emoticon_img;
    }

    public void setEmoticon_img(String emoticon_img) {
        this.emoticon_img = emoticon_img;
    }

    public String getEmoticon_time() {
        return emoticon_time;
    }

    public void setEmoticon_time(String emoticon_time) {
        this.emoticon_time = emoticon_time;
    }

    public String getEmoticon_sort() {
        return emoticon_sort;
    }

    public void setEmoticon_sort(String emoticon_sort) {
        this.emoticon_sort = emoticon_sort;
    }
}
