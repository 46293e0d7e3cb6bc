package com.melveza.poker.utils;

import android.content.Context;
import android.view.View;

public class NavigationUtils {
    private final static NavigationUtils sh=new NavigationUtils();
    private View view;
    private Context context;
    private NavigationUtils() {
    }
    public static NavigationUtils getInstance(){
        return sh;
    }
    /**
     * Cycles the visibility flags: hidden navigation becomes 0, 0 becomes 1, 1 becomes hidden
     * navigation; any other value is left unchanged.
     */
    public void setNavigationUtils(Context context,View view){
        this.context = context;
        this.view = view;
            if(view.getSystemUiVisibility()== View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    view.setSystemUiVisibility(0);
                else if(view.getSystemUiVisibility()==0)
                       view.setSystemUiVisibility(1);
                    else if(view.getSystemUiVisibility()==1)
                            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


}
