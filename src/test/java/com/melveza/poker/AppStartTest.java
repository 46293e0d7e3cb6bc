/*
 * Resolves the launcher activity through the package manager instead of naming it, then builds it
 * with Robolectric. It lets the main looper run for a second so server replies can arrive. It then
 * saves and prints the screen and checks the start state.
 */
package com.melveza.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RadioButton;

import org.robolectric.RuntimeEnvironment;

import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.MyApplycation;
import com.melveza.poker.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would: the local server, then the manifest's launcher activity with
 * MyApplycation as the application. Saves the first screen to target/screens/start.png and prints
 * the texts shown. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void opensTheHomeScreenOnTheRelaxTab() throws Exception {
        AppRun.server();
        MyApplycation app = (MyApplycation) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcherClass, launch).setup().get();
        // The condition never holds, so this always idles the full 1000 ms, giving background
        // requests time to answer.
        AppRun.idleUntil(() -> false, 1000);

        View root = home.getWindow().getDecorView();
        System.out.println("Screen saved to " + AppRun.screenshot(root, "start"));
        System.out.println("Texts shown: " + AppRun.texts(root));

        // These asserts run after the screenshot, so the screen is saved and the texts are printed
        // even when a check fails.
        assertEquals(MainActivity.class, launcherClass);
        assertEquals(1, ((NoScrollViewPager) home.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertTrue(((RadioButton) home.findViewById(R.id.main_rb_relax)).isChecked());
        // isShown needs the view and all its ancestors to be visible, so this fails if the tab bar
        // is hidden.
        for (int tab : new int[] {R.id.main_rb_aes, R.id.main_rb_relax, R.id.main_rb_me}) {
            assertTrue(home.findViewById(tab).isShown());
        }
    }
}
