/*
 * Connects a live-room screen to a group chat of the TIM messaging SDK and relays messages in both
 * directions. joinIMChatRoom asks to join the group, and on success initTIMListener binds the
 * group conversation and registers msgListener. Group sends do nothing until that has happened,
 * because they are skipped while mGroupConversation is null. Outgoing payloads are JSON objects
 * with msgType and message keys, packed into custom elements. Incoming and history messages go
 * through parseIMMessage, which routes each element by type to handlers that call back into the
 * LiveView. memberQuitRoom sends a quit notice, then removes the listener and tells the view it
 * may leave.
 */
package com.melveza.poker.im;

import android.content.Context;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.melveza.poker.bean.GiftEntity;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Presenter for a LiveView. It holds the context and view it reports to, plus the conversations it
 * sends through.
 */
public class LiveHelper extends Presenter {
    public Context mContext;
    private LiveView mLiveView;
    /**
     * Set only by initTIMListener. While it is null, sendGroupText and sendGroupMessage send
     * nothing, and parseIMMessage marks nothing as read.
     */
    private TIMConversation mGroupConversation;
    /**
     * Replaced on each sendC2CMessage call by the conversation with that call's recipient.
     */
    private TIMConversation mC2CConversation;
    /**
     * Name used when echoing this user's own live-text and gift messages in sendGroupText. It is
     * null until setUsername is called.
     */
    private String mUsername;
    private static final String TAG = LiveHelper.class.getSimpleName();

    public LiveHelper(Context context, LiveView view) {
        mContext = context;
        mLiveView = view;
    }

    public void joinIMChatRoom(final String chatRoomId) {
        // The second argument is a request note built from the room id. The listener is registered
        // only in onSuccess, so a failed join leaves no listener and no bound group conversation.
        TIMGroupManager.getInstance().applyJoinGroup(chatRoomId, "申请加入" + chatRoomId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "join room fail");
                if (mLiveView != null) {
                    mLiveView.joinFailed();
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "join room success");
                initTIMListener(chatRoomId);
                if (mLiveView != null) {
                    mLiveView.joinSuccess();
                }
            }
        });
    }

    // 发送
    public void sendGroupText(TIMMessage Nmsg, final int type) {
        // type selects how the confirmed message is echoed to the view: 1 live text, 2 chat text,
        // 3 audio, 4 gift. Any other value echoes nothing.
        if (mGroupConversation != null) {
            mGroupConversation.sendMessage(Nmsg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    // Codes 85 and 6011 each add their own toast. The generic retry toast below is
                    // shown on every error, including these two.
                    if (i == 85) {
                        if (mContext != null) {
                            Toast.makeText(mContext, "Text too long ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (i == 6011) {
                        if (mContext != null) {
                            Toast.makeText(mContext, "Host don't exit ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    ToastUtil.show(mContext,"发送失败,请重试");
                    LogUtil.e(TAG, "send message failed. code: " + i + " errmsg: " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    for(int i = 0; i < timMessage.getElementCount(); i++) {
                        TIMElem elem = timMessage.getElement(0);
                        // Own messages use mUsername and the locally stored avatar instead of the
                        // SDK sender profile.
                        if (timMessage.isSelf()) {
                            if (type == 1) {
                                handleLiveMessage(elem, mUsername);
                            }
                            else if (type == 2) {
                                // Chat text is shown with the avatar saved under the "avatar"
                                // preference key and side flag 1 (own message). MessageCallback
                                // then reports the text with code 1.
                                handleTextMessage(elem, SharedPreferenceUtil.getInstance(mContext).getString("avatar",""), 1);
                                if (mLiveView != null) {
                                    mLiveView.MessageCallback(1, ((TIMTextElem)elem).getText());
                                }
                            }
                            else if (type == 3) {
                                handleAudioMessage(elem, SharedPreferenceUtil.getInstance(mContext).getString("avatar",""), 1);
                                if (mLiveView != null) {
                                    mLiveView.MessageCallback(3, "暂不支持语言文件");
                                }
                            }
                            else if (type == 4)
                            {
                                handleGiftMessage(elem,mUsername);
                            }
                        }
                        else {
                            // When no profile is attached, the sender name falls back to the raw
                            // sender id.
                            TIMUserProfile sendUser = timMessage.getSenderProfile();
                            String Nickname;
                            if (sendUser != null) {
                                Nickname = sendUser.getNickName();
                            } else {
                                Nickname = timMessage.getSender();
                            }
                            if (type == 1) {
                                handleLiveMessage(elem, Nickname);
                            }
                            else if (type == 2) {
                                handleTextMessage(elem, sendUser.getFaceUrl(), 2);
                            }
                            else if (type == 3) {
                                handleAudioMessage(elem, sendUser.getFaceUrl(), 2);
                            }
                            if (type == 4)
                            {
                                handleGiftMessage(elem, Nickname);
                            }
                        }
                    }
                    LogUtil.d(TAG, "Send text Msg ok");
                }
            });
        }
    }

    // 使用默认的错误处理发送群自定义消息
    public void sendGroupMessage(int cmd, String Param) {
        // Errors get the same too-long and host toasts as sendGroupText, but no retry toast. Only
        // cmd 5 is echoed on success, as an emoji with the local avatar and side flag 1; other
        // commands are shown nowhere locally.
        sendGroupMessage(cmd, Param, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                if (i == 85) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "Text too long ", Toast.LENGTH_SHORT).show();
                    }
                } else if (i == 6011) {
                    if (mContext != null) {
                        Toast.makeText(mContext, "Host don't exit ", Toast.LENGTH_SHORT).show();
                    }
                }
                LogUtil.e(TAG, "send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (cmd == 5) {
                    for (int i = 0; i < timMessage.getElementCount(); i++) {
                        TIMElem elem = timMessage.getElement(0);
                        handleEmojiMessage(elem, SharedPreferenceUtil.getInstance(mContext).getString("avatar",""), 1);
                    }
                }
            }
        });
    }

    /**
     * Builds the payload, e.g. cmd 10 with "" gives {"msgType":10,"message":""}. If a put fails,
     * the exception is printed and the object is still sent as far as it got.
     */
    public void sendGroupMessage(final int cmd, final String Param, TIMValueCallBack<TIMMessage> timValueCallBack) {
        JSONObject inviteCmd = new JSONObject();
        try {
            inviteCmd.put("msgType", cmd);
            inviteCmd.put("message", Param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmds = inviteCmd.toString();
        LogUtil.d(TAG, "send cmd : " + cmd + "|" +cmds);
        TIMMessage Gmsg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // UTF-8 decoding in the handlers.
        elem.setData(cmds.getBytes());
        elem.setDesc("");
        Gmsg.addElement(elem);
        // With no bound group conversation the message is dropped and timValueCallBack is never
        // invoked.
        if (mGroupConversation != null) {
            mGroupConversation.sendMessage(Gmsg, timValueCallBack);
        }
    }

    /**
     * Uses msgType 3, the value handleCustomMsg routes to refreshLiveGift on receipt. The payload
     * carries the gift's name, image, unit and value plus the receiving anchor's name, with a
     * count of 1.
     */
    public void sendGiftMessage(GiftEntity entity, String AnchorName){
        JSONObject giftCmd = new JSONObject();
        try {
            giftCmd.put("msgType", 3);
            giftCmd.put("message","[GIFT_MESSAGE]");
            giftCmd.put("gift_content", entity.getGift_name());
            giftCmd.put("gift_count",1);
            giftCmd.put("gift_image",entity.getGift_img());
            giftCmd.put("gift_measure_word",entity.getGift_unit());
            giftCmd.put("gift_meipiao_value",entity.getGift_masonry());
            giftCmd.put("gift_to_user", AnchorName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmdStr = giftCmd.toString();
        LogUtil.d(TAG, "send text : " + cmdStr);
        TIMMessage Gmsg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(cmdStr.getBytes());
        elem.setDesc("");
        // Sent only when addElement returns 0. It goes through sendGroupText with type 4, so the
        // confirmed message is echoed back as a gift.
        if (Gmsg.addElement(elem) == 0) {
            sendGroupText(Gmsg, 4);
        }
    }

    /**
     * No cleanup is done here; only notifyQuitReady removes the message listener.
     */
    @Override
    public void onDestory() {
    }

    /**
     * Broadcasts msgType 10, which other members' handleCustomMsg turns into memberQuit.
     * notifyQuitReady runs on both success and error, so the send result does not block leaving.
     */
    public void memberQuitRoom() {
        sendGroupMessage(10, "", new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                notifyQuitReady();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                notifyQuitReady();
            }
        });
    }

    /**
     * Unregisters the listener before notifying the view, so no further messages reach it once it
     * is told to quit.
     */
    public void notifyQuitReady() {
        TIMManager.getInstance().removeMessageListener(msgListener);
        if (mLiveView != null) {
            mLiveView.readyToQuit();
        }
    }

    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            parseIMMessage(list);
            // Returns false, leaving the messages available to any other registered listeners.
            return false;
        }
    };


    public void initTIMListener(String chatRoomId) {
        // Needs to run before any group send; the join success path calls it.
        mGroupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatRoomId);
        TIMManager.getInstance().addMessageListener(msgListener);
    }

    /**
     * Holds the final entry of the last non-empty batch loaded by getMessageHistory.
     */
    private TIMMessage lastMessage = null;

    public void getMessageHistory(String chatRoomId) {
        TIMConversation conversation= TIMManager.getInstance().getConversation(TIMConversationType.Group,chatRoomId);
        // Reads up to 30 locally cached messages and feeds them through the same parseIMMessage
        // path as live messages.
        conversation.getLocalMessage(30, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "get message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                if (msgs.size() > 0) {
                    lastMessage = msgs.get(msgs.size()-1);
                    LogUtil.d(TAG, "lastMessage " + lastMessage.timestamp());
                }
                parseIMMessage(msgs);
            }
        });
    }

    /**
     * Walks the list from its last index to its first, so a batch ordered newest-first is shown
     * oldest-first. Index 0 is the message marked as read.
     */
    private void parseIMMessage(List<TIMMessage> list) {
        LogUtil.d(TAG, "parseIMMessage size = " + list.size());
        if (list.size() > 0) {
            if (mGroupConversation != null) {
                mGroupConversation.setReadMessage(list.get(0));
            }
        }
        for(int i = list.size() - 1; i >= 0; i--) {
            TIMMessage currMsg = list.get(i);
            for (int j = 0; j < currMsg.getElementCount(); j++) {
                // Null elements are skipped.
                if (currMsg.getElement(j) != null) {
                    TIMElem elem = currMsg.getElement(j);
                    TIMElemType type = elem.getType();
                    String sendId = currMsg.getSender();
                    // Custom elements carry the JSON payloads, and Text and Sound elements go to
                    // their own handlers. Any other element type is ignored.
                    if (type == TIMElemType.Custom) {
                        //解析自定义消息
                        String id;
                        String nickname = "";
                        String avatar = "";
                        // Without a profile, the raw sender id serves as both id and nickname, and
                        // the avatar stays empty.
                        if (currMsg.getSenderProfile() != null) {
                            id = currMsg.getSenderProfile().getIdentifier();
                            nickname = currMsg.getSenderProfile().getNickName();
                            avatar = currMsg.getSenderProfile().getFaceUrl();
                        } else
                            id = nickname = sendId;
                        // Side flag 1 marks own messages and uses the locally stored avatar. Flag
                        // 2 marks messages from others and uses the sender profile's avatar.
                        if (currMsg.isSelf()) {
                            //自己发的消息
                            handleCustomMsg(elem, id, nickname, SharedPreferenceUtil.getInstance(mContext).getString("avatar",""), 1);
                        } else {
                            handleCustomMsg(elem, id, nickname, avatar, 2);
                        }
                    }
                    else {
                        if (type == TIMElemType.Text) {
                            //解析文本消息元素
                            if (currMsg.isSelf()) {
                                handleTextMessage(elem, SharedPreferenceUtil.getInstance(mContext).getString("avatar",""), 1);
                            } else {
                                String Nickname = "";
                                if (currMsg.getSenderProfile() != null && !currMsg.getSenderProfile().getNickName().equals("")) {
                                    Nickname = currMsg.getSenderProfile().getNickName();
                                }
                                String faceUrl = currMsg.getSenderProfile() != null ? currMsg.getSenderProfile().getFaceUrl() : "";
                                handleTextMessage(elem, faceUrl, 2);
                            }
                        }
                        if(type == TIMElemType.Sound)
                        {
                            if(currMsg.isSelf())
                            {
                                handleAudioMessage(elem,SharedPreferenceUtil.getInstance(mContext).getString("avatar",""),
                                        1);
                            }else
                            {
                                String faceUrl = currMsg.getSenderProfile() != null ? currMsg.getSenderProfile().getFaceUrl() : "";
                                handleAudioMessage(elem,faceUrl,2);
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isParse = true;

    /**
     * msgType 2 tells refreshChatRoomMsg this is plain text, so no sound element is passed.
     */
    private void handleTextMessage(TIMElem elem, String avatar, int type) {
        TIMTextElem textElem = (TIMTextElem) elem;
        if (mLiveView != null) {
            mLiveView.refreshChatRoomMsg(textElem.getText(), null, avatar,2, type);
        }
    }

    private void handleAudioMessage(TIMElem elem ,String avatar,int type)
    {
        isParse = false;
        TIMSoundElem soundElem =(TIMSoundElem)elem;
        if(mLiveView != null)
        {
            // Audio reaches the view as msgType 3, with empty text and the sound element itself.
            mLiveView.refreshChatRoomMsg("", soundElem,avatar,3, type);
            isParse = true;
        }

    }

    /**
     * Decodes the custom payload as UTF-8 JSON and shows its message field as msgType 5, then
     * reports it through MessageCallback with code 2. Any failure, such as a non-custom element or
     * JSON that is not an object, is printed and the message is skipped.
     */
    private void handleEmojiMessage(TIMElem elem, String avatar, int type) {
        try {
            String customText = new String(((TIMCustomElem)elem).getData(),"UTF-8");
            JSONTokener jsonParser = new JSONTokener(customText);
            String message = ((JSONObject)jsonParser.nextValue()).getString("message");
            LogUtil.d(TAG,"receiver text message : " + message);
            if (mLiveView != null) {
                mLiveView.refreshChatRoomMsg(message, null, avatar, 5, type);
                mLiveView.MessageCallback(2,message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the payload the same way as handleEmojiMessage, but shows it as live text at level 0
     * under userName.
     */
    private void handleLiveMessage(TIMElem elem, String userName) {
        try {
            String customText = new String(((TIMCustomElem)elem).getData(),"UTF-8");
            JSONTokener jsonParser = new JSONTokener(customText);
            String message = ((JSONObject)jsonParser.nextValue()).getString("message");
            LogUtil.d(TAG,"receiver text message : " + message);
            if (mLiveView != null) {
                mLiveView.refreshLiveText(message, userName, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole parsed object, so the view reads the gift fields itself.
     */
    private void handleGiftMessage(TIMElem elem, String userName) {
        try {
            String customText = new String(((TIMCustomElem)elem).getData(),"UTF-8");
            JSONTokener jsonParser = new JSONTokener(customText);
            JSONObject json = (JSONObject) jsonParser.nextValue();
            LogUtil.d(TAG,"receiver text message : " + json.toString());
            if (mLiveView != null) {
                mLiveView.refreshLiveGift(json, userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCustomMsg(TIMElem elem, String id, String nickname, String avatar, int type) {
        try {
            String customText = new String(((TIMCustomElem)elem).getData(),"UTF-8");
            LogUtil.d(TAG, "custom msg  " + customText);
            JSONTokener jsonParser = new JSONTokener(customText);
            JSONObject json = (JSONObject)jsonParser.nextValue();
            // Dispatch on msgType: 1 live text, 3 gift, 5 emoji, 9 join, 10 quit; other values are
            // ignored. A missing key or malformed JSON is logged and dropped.
            int action = json.getInt("msgType");
            // The message key has to be present even for join and quit payloads, since getString
            // throws when it is absent. The payload builders in this class put it next to msgType.
            String message = json.getString("message");
            switch (action) {
                case 1:
                    if (mLiveView != null) {
                        mLiveView.refreshLiveText(message, nickname, 0);
                    }
                    break;
                case 3:
                    if (mLiveView != null) {
                        mLiveView.refreshLiveGift(json, nickname);
                    }
                    break;
                // 10 is the value memberQuitRoom broadcasts.
                case 10:
                    if (mLiveView != null) {
                        mLiveView.memberQuit(id, nickname);
                    }
                    break;
                case 9:
                    if (mLiveView != null) {
                        mLiveView.memberJoin(id, nickname);
                    }
                    break;
                case 5:
                    if (mLiveView != null) {
                        mLiveView.refreshChatRoomMsg(message, null, avatar, 5, type);
                    }
                    break;
                default:
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 向单个用户发送自定义消息
     */
    public void sendC2CMessage(int cmd, String Param, final String sendId)
    {
        // Builds the same msgType/message payload as sendGroupMessage, but addresses it to the
        // single user sendId. Results are only logged.
        JSONObject inviteCmd = new JSONObject();
        try {
            inviteCmd.put("msgType", cmd);
            inviteCmd.put("message", Param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmds = inviteCmd.toString();

        LogUtil.d(TAG, "send cmd : " + cmd + "|" + cmds);

        TIMMessage msg = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(cmds.getBytes());
        elem.setDesc("");

        msg.addElement(elem);
        // Reassigned on every call, so the field always refers to the most recent recipient.
        mC2CConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,sendId);

        mC2CConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e(TAG,"enter error" + i + ": " + s);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtil.d(TAG,"send praise succ !");
            }
        });

    }

    /**
     * Call this before sending live text or gifts, otherwise their own echoes carry a null name.
     */
    public void setUsername(String username) {
        this.mUsername = username;
    }
}
