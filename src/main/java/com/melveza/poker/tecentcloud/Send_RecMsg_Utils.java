/*
 * Sends a string into an IM conversation, either as a plain text element or as a custom element
 * holding its bytes. Both methods share the static isSend flag, which the send callbacks set to
 * true on success and false on error. Each method returns whatever the flag holds at the moment
 * sendMessage returns.
 */
package com.melveza.poker.tecentcloud;

import android.util.Log;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

public class Send_RecMsg_Utils {
    static private String tag = "----->SendMessage_Utils";
    private static boolean isSend;



    /**
     * Returns false without sending when addElement reports a nonzero code.
     */
    public  static boolean sendMsg(TIMConversation conversation,String str){
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(str);
        if(msg.addElement(elem) != 0) {
            Log.d(tag, "addElement failed");
            return false;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc){
                Log.e(tag, "send message failed. code: " + code + " errmsg: " + desc);
                isSend = false;
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(tag, "send message ok ");
                isSend = true;
            }
        });
      return  isSend;
        }


    public  static boolean sendMsgByMySelf(TIMConversation conversation,String str){
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // getBytes() with no argument encodes with the platform default charset, so the sent bytes
        // depend on that charset.
        elem.setData(str.getBytes());
        // The description is a fixed string, the same for every custom message.
        elem.setDesc("this is one custom message");
        if(msg.addElement(elem) != 0) {
            Log.d(tag, "addElement failed");
            return false;
        }
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                isSend = false;
                Log.d(tag, "send message failed. code: " + code + " errmsg: " + desc);
            }
            @Override
            public void onSuccess(TIMMessage msg) {
                Log.e(tag, "SendMsg ok");
                isSend = true;
            }
        });
       return isSend;
    }

}
