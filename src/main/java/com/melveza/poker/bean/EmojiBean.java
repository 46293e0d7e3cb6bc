/*
 * Wraps a list of EmojiEntity records; setEmoticon keeps the caller's list itself, not a copy.
 */
package com.melveza.poker.bean;

import java.util.List;

public class EmojiBean {
    private List<EmojiEntity> emoticon;

    public List<EmojiEntity> getEmoticon() {
        return emoticon;
    }

    public void setEmoticon(List<EmojiEntity> emoticon) {
        this.emoticon = emoticon;
    }
}
