/*
 * A progress dialog that shows a title in the normal_dialog_progressing layout and is sized to 60
 * percent of the screen width. The Activity it is built with supplies the inflater and the window
 * manager. showDialogWithTitle and both static factories follow the same order: set the window
 * width, call show(), and only then put the inflated view in as the window content. The factory
 * that takes a timeout also arms BaseProgressDialog's timeout unless it is 0. The factories return
 * the dialog already showing.
 */
package com.melveza.poker.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melveza.poker.R;
import com.melveza.poker.interf.OnTimeOutListener;

public class NormalProgressDialog extends BaseProgressDialog {

    /**
     * Kept so that later calls can inflate views and read display metrics from the Activity.
     */
    private Activity mActivity;

    public NormalProgressDialog(Context context, int theme) {
        super(context, theme);
        // As below, the context must be an Activity; showDialogWithTitle uses it.
        mActivity=(Activity)context;
    }

    /**
     * The cast throws ClassCastException when the context is not an Activity.
     */
    public NormalProgressDialog(Context context) {
        super(context);
        mActivity=(Activity)context;
    }

    @Override
    public void setTimeOut(long ms, OnTimeOutListener timeOutListener) {
        super.setTimeOut(ms,timeOutListener);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each call inflates a fresh layout and sets it as the content, replacing the view from any
     * earlier call.
     */
    public void showDialogWithTitle(String title){
        View view = LayoutInflater.from(mActivity).inflate(R.layout.normal_dialog_progressing, null, true);
        TextView textViewTitle = view.findViewById(R.id.textview_dialog_title);
        textViewTitle.setText(title);

        Window dialogWindow = this.getWindow();
        WindowManager windowManager = mActivity.getWindowManager();
        WindowManager.LayoutParams wm_layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width is 60 percent of the display width in pixels, truncated; for example, 1080 pixels
        // gives 648.
        int screenWidth = (int) (dm.widthPixels * 0.6);
        wm_layoutParams.width = screenWidth;
        dialogWindow.setAttributes(wm_layoutParams);
        show();
        getWindow().setContentView(view);
    }

    /**
     * 得到自定义的progressDialog
     */
    public static NormalProgressDialog createProgressDialog(Activity context, String title, long timeout,
                                                            final OnTimeOutListener onTimeOutListener) {

        NormalProgressDialog loadingDialog = new NormalProgressDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.normal_dialog_progressing, null, true);
        TextView textViewTitle = view.findViewById(R.id.textview_dialog_title);
        textViewTitle.setText(title);

        // A timeout of 0 means no timeout, and the listener is then not used.
        if (timeout != 0) {
            loadingDialog.setTimeOut(timeout, onTimeOutListener);
        }

        //set window layout
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager windowManager = context.getWindowManager();
        WindowManager.LayoutParams wm_layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = (int) (dm.widthPixels * 0.6);
        wm_layoutParams.width = screenWidth;
        dialogWindow.setAttributes(wm_layoutParams);
        loadingDialog.show();
        loadingDialog.getWindow().setContentView(view);

        return loadingDialog;
    }

    /**
     * Works like the factory above but without a timeout; here the title view is inflated before
     * the dialog is built.
     */
    public static NormalProgressDialog createProgressDialog(Activity context, String title) {

        View view = LayoutInflater.from(context).inflate(R.layout.normal_dialog_progressing, null, true);
        TextView textViewTitle = view.findViewById(R.id.textview_dialog_title);
        textViewTitle.setText(title);

        NormalProgressDialog loadingDialog = new NormalProgressDialog(context);

        //set window layout
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager windowManager = context.getWindowManager();
        WindowManager.LayoutParams wm_layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = (int) (dm.widthPixels * 0.6);
        wm_layoutParams.width = screenWidth;
        dialogWindow.setAttributes(wm_layoutParams);
        loadingDialog.show();
        loadingDialog.getWindow().setContentView(view);

        return loadingDialog;
    }
}
