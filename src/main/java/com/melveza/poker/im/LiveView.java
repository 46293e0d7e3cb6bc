/*
 * Callbacks LiveHelper uses for join results, chat, gifts, members and quitting.
 * refreshChatRoomMsg's msgType is 2 text, 3 audio or 5 emoji, and its type is 1 own or 2 other.
 */
package com.melveza.poker.im;

import com.tencent.TIMSoundElem;

import org.json.JSONObject;

public interface LiveView extends MvpView {
    void joinSuccess();
    void joinFailed();
    void readyToQuit();
    void refreshLiveText(String text, String fromUser, int level);
    void refreshChatRoomMsg(String NText, TIMSoundElem soundElem, String nickName, int msgType, int type);
    void refreshLiveGift(JSONObject content , String fromUser);
    void memberQuit(String memberId, String memberName);
    void memberJoin(String memberId, String memberName);
    void MessageCallback(int type,String msg);
}
