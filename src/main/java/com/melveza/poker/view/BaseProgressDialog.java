package com.melveza.poker.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melveza.poker.interf.OnTimeOutListener;

/**
 * Progress dialog with an optional time limit: once the limit passes while it is showing, it is
 * dismissed and the listener is told. The limit restarts each time the dialog is shown.
 */
public class BaseProgressDialog extends ProgressDialog {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mTimeOut;
    private OnTimeOutListener mTimeOutListener;

    private final Runnable mTimeOutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (mTimeOutListener != null) {
                    mTimeOutListener.onTimeOut(BaseProgressDialog.this);
                }
            }
        }
    };

    public BaseProgressDialog(Context context) {
        super(context);
    }

    public BaseProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setTimeOut(long ms, OnTimeOutListener timeOutListener) {
        mTimeOut = ms;
        mTimeOutListener = timeOutListener;
        mHandler.removeCallbacks(mTimeOutTask);
        if (isShowing() && mTimeOut > 0) {
            mHandler.postDelayed(mTimeOutTask, mTimeOut);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mHandler.removeCallbacks(mTimeOutTask);
        if (mTimeOut > 0) {
            mHandler.postDelayed(mTimeOutTask, mTimeOut);
        }
    }

    @Override
    protected void onStop() {
        mHandler.removeCallbacks(mTimeOutTask);
        super.onStop();
    }
}
