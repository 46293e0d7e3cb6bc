/*
 * Turns login result Messages into LogInImSdkCallBack calls on the thread whose Looper the handler
 * is bound to: what 1 passes msg.obj, what 2 passes null, and arg1 carries the type.
 */
package com.melveza.poker.tecentcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler {
    private Context context;
    private LogInImSdkCallBack resultCallBack;
   public MyHandler(Context context,LogInImSdkCallBack resultCallBack){
       this.context=context;
       this.resultCallBack=resultCallBack;
    }
    @Override
    public void handleMessage(Message msg) {
            // Any other what value is ignored.
            switch (msg.what) {
                case 1:
                    resultCallBack.logInCallBack(msg.obj,msg.arg1);
                    break;
                case 2:
                    resultCallBack.logInCallBack(null,msg.arg1);
                    break;
            }

        }

}
