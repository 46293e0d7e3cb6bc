package com.melveza.poker.bean;

import com.tencent.TIMSoundElem;

/**
 * One chat row: who sent it, its text (or emoji URL) and its type (in the chat room 2 text,
 * 3 voice, 5 emoji; chatType 1 the user's own message, 2 someone else's). A voice row holds the IM
 * sound element when it came from IM, or the sound's bytes and duration when it came from the
 * local cache (DbManager), which also gives it its row id.
 */
public class ChatEntity {
    private int id;
    private String senderName;
    private String context;
    private int type;
    private int chatType;
    private String avatar;
    private TIMSoundElem soundElem;
    private byte[] bytes;
    private long duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public void setSoundElem(TIMSoundElem soundElem) {
        this.soundElem = soundElem;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
