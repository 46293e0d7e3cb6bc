package com.melveza.poker.utils;

import android.content.Context;
import android.view.View;

public class NavigationUtils {
    private final static NavigationUtils instance=new NavigationUtils();
    private View view;
    private Context context;
    private NavigationUtils() {
    }
    public static NavigationUtils getInstance(){
        return instance;
    }
    /**
     * Cycles the visibility flags: hidden navigation becomes visible, visible becomes low profile,
     * low profile becomes hidden navigation; any other value is left unchanged.
     */
    public void setNavigationUtils(Context context,View view){
        this.context = context;
        this.view = view;
            if(view.getSystemUiVisibility()== View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                else if(view.getSystemUiVisibility()==View.SYSTEM_UI_FLAG_VISIBLE)
                       view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    else if(view.getSystemUiVisibility()==View.SYSTEM_UI_FLAG_LOW_PROFILE)
                            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


}
