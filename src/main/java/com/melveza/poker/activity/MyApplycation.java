/*
 * Process-wide setup that runs once when the app starts. It enables Stetho debugging, stores the
 * application context and instance in static fields, and creates the static activity list used by
 * addActivity and exit. It also prepares a WindowManager, an empty LayoutParams and an inflated
 * small-window layout that other code fetches through getters. It then starts IM.
 */
package com.melveza.poker.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.stetho.Stetho;
import com.melveza.poker.R;
import com.melveza.poker.im.InitBusinessHelper;

import java.util.ArrayList;
import java.util.List;

public class MyApplycation extends Application {

    private WindowManager.LayoutParams wmParams;
    private WindowManager windowManager;
    private FrameLayout view;
    /**
     * Null until onCreate runs; getContext returns it as is.
     */
    private static Context context;
    private static MyApplycation instance;

    /**
     * Filled by addActivity and walked by exit; it is created in onCreate, so it is null before
     * that.
     */
    public static List<Activity> list_activity;

    @Override
    public void onCreate() {
        super.onCreate();

        Stetho.initialize(
                Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                        .build());

        context = getApplicationContext();
        instance = this;

        list_activity = new ArrayList<>();

        // Created empty; callers obtained through getMywmParams are left to fill in its size, type
        // and position.
        wmParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplicationContext().getSystemService(
                WINDOW_SERVICE);
        // Inflated with no parent and not attached, so the view is not on screen until some caller
        // adds it to the WindowManager.
        view = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.smallwindow_layout, null,
                false);

        // Starts IM and signs the saved session back in, so rooms, chat and the forced-offline
        // notice work after the app restarts.
        InitBusinessHelper.initApp(this);

    }

    public static Context getContext() {
        return context;
    }

    public static MyApplycation getInstance() {
        // instance is set in onCreate, so from then on this is the running Application with its
        // fields filled.
        if (null == instance) {
            instance = new MyApplycation();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        list_activity.add(activity);
    }

    public void exit() {
        // Finishes every registered activity, then System.exit(0) ends the whole process.
        for (Activity activity : list_activity) {
            activity.finish();
        }
        System.exit(0);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public FrameLayout getWindowView() {
        return view;
    }


}
