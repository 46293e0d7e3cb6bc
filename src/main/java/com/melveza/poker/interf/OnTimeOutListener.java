/*
 * Called with the ProgressDialog whose wait has run out of time.
 */
package com.melveza.poker.interf;

import android.app.ProgressDialog;

public interface OnTimeOutListener{
    void onTimeOut(ProgressDialog progressDialog);
}
