/*
 * Lazily creates one loading dialog per MyDialog object, styled with selectorDialog, and
 * re-inflates loading_activity as its view on every call; later contexts only supply the inflater.
 */
package com.melveza.poker.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import com.melveza.poker.R;

public class MyDialog {
        AlertDialog dialog=null;
        public AlertDialog getInstance(Context context){
            if(null==dialog){
                    dialog=new AlertDialog.Builder(context,R.style.selectorDialog).create();
                 }
                dialog.setView(LayoutInflater.from(context).inflate(R.layout.loading_activity,null));
            return  dialog;
        }
}
