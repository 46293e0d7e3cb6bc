package com.melveza.poker.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melveza.poker.bean.ResHeadAndBody;
import com.melveza.poker.util.LogUtil;

/**
 * Base of the screens that talk to the server through HttpManger: its replies arrive at
 * baseHandler and are handed to onHttpResponse.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Turns each HttpManger message (what = request type, obj = ResHeadAndBody) into
     * onHttpResponse(type, results or null, status as int, msg), as BaseFragment does.
     */
    protected Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msg.obj;
            int code = Integer.parseInt(resHeadAndBody.getStatus());
            onHttpResponse(msg.what, resHeadAndBody.getResults(), code, resHeadAndBody.getMsg());
        }
    };

    /**
     * Subclasses handle the replies they asked for and then call super, which logs the reply.
     */
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        LogUtil.d(getClass().getSimpleName(), "reply to request " + requestType + ": status " + status + " " + msg);
    }

    /**
     * Hides the navigation bar; it comes back for a while on a swipe from the screen's edge.
     */
    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
