/*
 * Logs a user into the Tencent IM SDK and passes the login result and incoming messages to a
 * LogInImSdkCallBack. logInImSdk stores the caller's inputs and reads the stored signature and
 * user id. It then runs init, which configures the SDK, swaps in a message listener and sets the
 * user config, and then logIn, which starts the SDK login. The login outcome travels through a
 * MyHandler as a Message that carries the group conversation on success, while new messages go
 * straight from the listener to the callback.
 */
package com.melveza.poker.tecentcloud;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;
import com.melveza.poker.utils.SharedUtils;

import java.util.List;

/**
 * Single shared instance; each call to logInImSdk overwrites the context, callback, type and
 * groupId that the message listener reads. A login's own result goes to the callback, type and
 * groupId it was started with.
 */
public class Tecent_LogIn_Utils {

    /**
     * Eagerly created singleton returned by getInstance; the private constructor keeps it the only
     * instance.
     */
    private final static Tecent_LogIn_Utils loginIMsdk=new Tecent_LogIn_Utils();
    private  Context context=null;
    private String userSig=null;
    private String identifier=null;
    private String tag="---->Tecent_LogIn_Utils";
    /**
     * Application id passed to TIMSdkConfig on every init.
     */
    private int sdkAppId=1400030792;
    private LogInImSdkCallBack resultCallBack=null;
    /**
     * Last group conversation obtained by a successful login; each success overwrites it.
     */
    private TIMConversation conversation=null;
    /**
     * Kept between logins so init can unregister it; null before the first login.
     */
    private TIMMessageListener messageListener=null;
    private int type;
    private String  groupId;
    private Tecent_LogIn_Utils(){

  }
     public static Tecent_LogIn_Utils getInstance(){
      return  loginIMsdk;
     }

     /**
      * The fields must be assigned before init and logIn, since both read context, resultCallBack,
      * type and groupId from them; the credentials come from SharedUtils under the keys usersig
      * and uid.
      */
     public  void logInImSdk(Context context,String groupId,LogInImSdkCallBack resultCallBack,int type){
       this.type=type;
       this.groupId=groupId;
         this.context=context;
         this.resultCallBack=resultCallBack;
       userSig= SharedUtils.getSharedUtils().getData(context,"usersig");//本地获取
       identifier=SharedUtils.getSharedUtils().getData(context,"uid");//本地获取
       init();
       logIn();
    }




   // Sdk初始化
      private void init() {
          // Crash reporting is off, and debug logs are printed and written to a folder under
          // external storage.
          TIMSdkConfig config = new TIMSdkConfig(sdkAppId)
                  .enableCrashReport(false)
                  .enableLogPrint(true)
                  .setLogLevel(TIMLogLevel.DEBUG)
                  .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/");
          // The SDK is initialised again on every login, with the context of the latest call.
          TIMManager.getInstance().init(context, config);
          // These listeners only log, so a forced offline, an expired signature or a disconnect
          // does not reach the callback.
          TIMUserConfig userConfig = new TIMUserConfig()
                  .setUserStatusListener(new TIMUserStatusListener() {
                      @Override
                      public void onForceOffline() {
                          Log.e(tag, "onForceOffline");
                      }

                      @Override
                      public void onUserSigExpired() {
                          Log.e(tag, "onUserSigExpired");
                      }
                  }).setConnectionListener(new TIMConnListener() {
                      @Override
                      public void onConnected() {
                          Log.e(tag, "onConnected");
                      }

                      @Override
                      public void onDisconnected(int code, String desc) {
                          Log.e(tag, "onDisconnected");
                      }

                      @Override
                      public void onWifiNeedAuth(String name) {
                          Log.e(tag, "onWifiNeedAuth");
                      }
                  })
                  .setGroupEventListener(new TIMGroupEventListener() {
                      @Override
                      public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                          Log.e(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
                      }
                  })
                  .setRefreshListener(new TIMRefreshListener() {
                      @Override
                      public void onRefresh() {
                          Log.e(tag, "onRefresh");
                      }

                      @Override
                      public void onRefreshConversation(List<TIMConversation> conversations) {
                          Log.e(tag, "onRefreshConversation, Send_RecMsg_Utils size: " + conversations.size());
                      }
                  });
          // 所有会话的新消息都会走这个监听，转交给回调
          // The previous login's listener is removed first, so each message reaches the callback once.
          TIMManager.getInstance().removeMessageListener(messageListener);
          messageListener=new TIMMessageListener() {
              @Override
              public boolean onNewMessages(List<TIMMessage> list) {
                  Log.e("0000000000",String.valueOf(list.size()));

                   // The current resultCallBack and type fields are read at delivery time, so
                   // messages go to the latest login's callback.
                   resultCallBack.onNewMessages(list,type);

                  return true;
              }
          };
          TIMManager.getInstance().addMessageListener(messageListener);

          // The group extension wraps userConfig, adding local group storage and a group assistant
          // listener that only logs membership and group changes.
          TIMUserConfigGroupExt UserConfig=new TIMUserConfigGroupExt(userConfig);
          UserConfig.enableGroupStorage(true).setGroupAssistantListener(new TIMGroupAssistantListener() {
              @Override
              public void onMemberJoin(String s, List<TIMGroupMemberInfo> list) {
                  Log.i(tag,"onMemberJoin");
              }

              @Override
              public void onMemberQuit(String s, List<String> list) {
                  Log.i(tag,"onMemberQuit");
              }

              @Override
              public void onMemberUpdate(String s, List<TIMGroupMemberInfo> list) {
                  Log.i(tag,"onMemberUpdate");
              }

              @Override
              public void onGroupAdd(TIMGroupCacheInfo timGroupCacheInfo) {
                  Log.i(tag,"onGroupAdd");
              }

              @Override
              public void onGroupDelete(String s) {
                  Log.i(tag,"onGroupDelete");
              }

              @Override
              public void onGroupUpdate(TIMGroupCacheInfo timGroupCacheInfo) {
                  Log.i(tag,"onGroupUpdate");
              }
          });
          // This is applied inside init, which logInImSdk runs before logIn, so the configuration
          // is in place when the login starts.
          TIMManager.getInstance().setUserConfig(UserConfig);

      }


    private void logIn(){

        // A fresh Message and handler are made per login, because a Message can only be sent once;
        // they and the type and groupId are this login's own, so an overlapping login keeps apart.
        final Message message=new Message();
          // MyHandler uses the no-argument Handler constructor, which binds it to the calling
          // thread's Looper, so logInImSdk must run on a thread that has one, and results arrive
          // on that thread.
          final MyHandler myHandler = new MyHandler(context,resultCallBack);
          final int type=this.type;
          final String groupId=this.groupId;
         TIMManager.getInstance().login(identifier, userSig,new TIMCallBack() {
              @Override
              public void onError(int i, String s) {
                  Log.e(tag, "login failed. code: " + i + " errmsg: " + s);
                  // what 2 tells MyHandler to report failure with a null object; the error code
                  // and message only go to the log.
                  message.what=2;
                 message.obj=null;
                  message.arg1=type;
                  myHandler.sendMessage(message);
              }

             @Override
             public void onSuccess() {
                 // Fetches the group conversation for this login's group id and also stores it in
                 // the shared conversation field.
                 conversation=getGroupConversation(groupId);
                 // what 1 makes MyHandler pass the conversation to logInCallBack.
                 message.what=1;
                 message.obj=conversation;
                 message.arg1=type;
                 Log.e("0000000000","000000000");
                 myHandler.sendMessage(message);
             }

         });

    }


    /**
     * Returns the one-to-one conversation with the given peer id; it does not read or change the
     * stored conversation field.
     */
    public TIMConversation getSingleConversation(String name){
        return TIMManager.getInstance().getConversation(TIMConversationType.C2C, name);
    }

    /**
     * Returns the group conversation for the given group id; logIn uses it on success.
     */
    public TIMConversation getGroupConversation(String name){
      return  TIMManager.getInstance().getConversation(TIMConversationType.Group, name);
      }

}
