/*
 * Turns a handler message carrying a ResHeadAndBody into an onHttpResponse call, with the
 * message's what as the request code. Subclasses override onHttpResponse to react to replies, and
 * binding is not supported.
 */
package com.melveza.poker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.melveza.poker.bean.ResHeadAndBody;

public class BaseService extends Service {
    protected Handler baseHandler = new Handler(){
        public void handleMessage(Message msg) {
            ResHeadAndBody resHeadAndBody = (ResHeadAndBody)msg.obj;

            String status = resHeadAndBody.getStatus();
            // The status must parse as a decimal integer; otherwise parseInt throws
            // NumberFormatException before any callback runs.
            int code = Integer.parseInt(status);

            String msgs = resHeadAndBody.getMsg();
            if( resHeadAndBody.getResults() != null){
                onHttpResponse(msg.what, resHeadAndBody.getResults(), code, msgs);
            }else{
                onHttpResponse(msg.what, null, code, msgs);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void onHttpResponse(int requestCode, Object response, int code, String msg) {

    }
}
