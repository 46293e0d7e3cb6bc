/*
 * Uses the same lazy single-dialog pattern with the framework AlertDialog, re-inflating
 * loading_layout on every call; the dialog keeps the context of the first call.
 */
package com.melveza.poker.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.melveza.poker.R;

public class MyLottiDialog {
        AlertDialog dialog=null;
        public AlertDialog getInstance(Context context){
            if(null==dialog){
                    dialog=new AlertDialog.Builder(context,R.style.selectorDialog).create();
                 }
                dialog.setView(LayoutInflater.from(context).inflate(R.layout.loading_layout,null));
            return  dialog;
        }
}
