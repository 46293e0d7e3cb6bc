/*
 * Callback contract for IM login results and incoming messages, each tagged with the caller's
 * type.
 */
package com.melveza.poker.tecentcloud;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public interface LogInImSdkCallBack {
    void logInCallBack(Object obj,int type);
    void onNewMessages(List<TIMMessage> msgs,int type);
}
