/*
 * Checks that the app's layouts and its progress dialog work under Robolectric without a device.
 * The first test inflates each layout that names one of the app's own view classes, so a missing
 * class, a missing inflation constructor or an attribute it rejects fails the test. The second
 * test builds a real activity and shows the dialog over it.
 */
package com.melveza.poker.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melveza.poker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each layout that names one of the app's own view classes inflates: the classes exist, have the
 * constructor inflation calls and take their XML attributes. The app's own progress dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnViewsInflateTest {

    @Test
    public void layoutsNamingOwnViewsInflate() {
        // Wraps the application in AppTheme so that theme attributes the layouts refer to resolve
        // as they would inside the app's activities.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int[] layouts = {R.layout.activity_circle, R.layout.activity_main, R.layout.activity_pay,
                R.layout.activity_video, R.layout.call_layout, R.layout.family_activity,
                R.layout.family_chat_list_item_me, R.layout.family_chat_list_item_rec,
                R.layout.family_play_activity, R.layout.fragment_aes, R.layout.fragment_chat_room,
                R.layout.fragment_find, R.layout.fragment_home, R.layout.fragment_me,
                R.layout.gift_activity, R.layout.setting_wode, R.layout.view_smallwindow,
                R.layout.wode_fragment};
        for (int layout : layouts) {
            // The throwaway FrameLayout gives the inflater a parent for the layout's top-level
            // layout_ attributes, while false keeps the view from being attached. A failed
            // inflation throws rather than returning null, so the exception itself is what fails
            // the test.
            assertNotNull(LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false));
        }
    }

    @Test
    public void aProgressDialogMadeWithAThemeShowsItsTitle() {
        // setup() takes the activity through create, start and resume, giving the dialog a live
        // window to show over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NormalProgressDialog dialog = new NormalProgressDialog(activity, R.style.transparentDialog);
        dialog.showDialogWithTitle("加载中");
        assertTrue(dialog.isShowing());
        // Reads the title back from the view in the dialog's own layout, so the test checks what
        // is displayed and not only the argument passed in.
        assertEquals("加载中", ((TextView) dialog.findViewById(R.id.textview_dialog_title)).getText().toString());
    }
}
