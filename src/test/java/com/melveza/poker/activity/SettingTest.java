/*
 * Drives the profile screen under Robolectric against the local server that AppRun runs.
 * openSettings signs in through SignInTest's helpers, presses the Me tab's settings button and
 * builds SettingActivity from the intent the home screen queued. The tests then check the shown
 * user fields against the server's api/user answer. They feed picker, camera, crop and name-screen
 * results back through the shadow activity and read the uploaded picture back over HTTP. Sign-out
 * and renaming are checked both in the preferences that SignInTest.prefs reads and on the server.
 * The home and session fields are set only by openSettings, so tests that skip it leave them null.
 */
package com.melveza.poker.activity;

import static com.melveza.poker.activity.SignInTest.get;
import static com.melveza.poker.activity.SignInTest.post;
import static com.melveza.poker.activity.SignInTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.melveza.poker.AppRun;
import com.melveza.poker.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** A10 and A11: the profile screen opened from the Me tab, its avatar, pages and sign-out, and the nickname. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {

    /**
     * The home screen that started the profile screen, kept so the sign-out test can check that it
     * starts nothing after a later IM sign-in of the same uid.
     */
    private ActivityController<MainActivity> home;
    /**
     * What the login page handed the app during signIn; its uid and usersig are reused to repeat
     * the IM sign-in after signing out.
     */
    private JSONObject session;

    /** Signs in from the Me tab, then opens the profile screen with its settings button. */
    private SettingActivity openSettings() throws Exception {
        // setup runs create, start and resume, so the tab views exist before signIn clicks them.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        session = SignInTest.signIn(home);
        TextView name = home.get().findViewById(R.id.me_user_name);
        // The settings button is only pressed once the Me tab has shown a user name, so the
        // signed-in user's data is in place before the profile screen opens.
        AppRun.idleUntil(() -> name.getText().length() > 0);
        home.get().findViewById(R.id.me_setting).performClick();
        // getNextStartedActivity pops the intent the click queued, and building SettingActivity
        // from it gives the screen the extras the home screen passed.
        return Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void profileShowsTheUserChangesTheAvatarOpensPagesAndSignsOut() throws Exception {
        SettingActivity settings = openSettings();
        // The screen's name, id and phone rows must match the server's user record and the uid of
        // the session.
        JSONObject user = get("api/user").getJSONObject("results");
        assertEquals(user.getString("name"), ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        assertEquals(session.getString("uid"), ((TextView) settings.findViewById(R.id.user_id)).getText().toString());
        assertEquals(user.getString("number"), ((TextView) settings.findViewById(R.id.user_phone)).getText().toString());

        // Avatar: gallery pick, then the system crop writes a 150 x 150 picture where it was told.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage granted, the album choice goes straight to the picker instead of asking for
        // permission, unlike the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.user_avatar_ll).performClick();
        // The avatar row opens a popup window with the source choices, and the application's
        // latest popup is that one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.from_albums).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // receiveResult runs onActivityResult for the pick intent with the chosen image URI as
        // data; the screen answers by starting a crop on that same URI.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        // A 150 x 150 red bitmap is written as PNG to the file named by the crop intent's
        // EXTRA_OUTPUT, so a picture is there when the crop result arrives.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the screen must read the picture from the output file it
        // chose itself.
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, null);
        // The test idles until the success toast appears.
        AppRun.idleUntil(() -> settings.getString(R.string.setting_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        String img = get("api/user").getJSONObject("results").getString("img");
        // The new img URL must lie under the server's upload path for this uid, which shows the
        // upload was stored for this user.
        assertTrue(img, img.startsWith(AppRun.server() + "upload/" + session.getString("uid")));
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(img).openStream());
        assertEquals(150, uploaded.getWidth());
        // The corner at (0,0) is fully transparent while the centre at (75,75) stays red, so the
        // uploaded picture is not a plain copy of the square red bitmap even though its width is
        // still 150.
        assertEquals(0, Color.alpha(uploaded.getPixel(0, 0)));
        assertEquals(Color.RED, uploaded.getPixel(75, 75));

        // About and agreement open the web screen on pages 7 and 8.
        int[] rows = {R.id.user_about_ll, R.id.user_agreement_ll};
        String[] pages = {"page/about", "page/agreement"};
        // rows and pages are paired by index: each click must start CommonWebActivity with the
        // server base plus that path in the webUrl extra.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent web = shadowOf(settings).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(AppRun.server() + pages[i], web.getStringExtra("webUrl"));
        }

        // Sign out: confirmed, the session is gone here and in IM (a sign-in elsewhere forces nothing).
        settings.findViewById(R.id.user_re_login).performClick();
        // The positive button of the custom dialog confirms, and the screen is finishing right
        // after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        assertTrue(settings.isFinishing());
        // The "x" defaults make a missing key fail: the concatenation equals "" only if both uid
        // and token are stored as empty strings.
        assertEquals("", prefs().getString("uid", "x") + prefs().getString("token", "x"));
        // The default of true means this passes only if isLogin is stored as false.
        assertFalse(prefs().getBoolean("isLogin", true));
        // Lets the IM side settle after the sign-out before the relay sign-in below.
        AppRun.imSettled();
        // Repeats the IM sign-in of the old uid as another device would; while still signed in,
        // this forces the app offline (see SignInTest.assertForcedOffline).
        post("im/login", "{\"uid\":\"" + session.getString("uid") + "\",\"usersig\":\"" + session.getString("usersig") + "\"}");
        // Idles a fixed 1.5 seconds, since the condition never holds, giving any forced-offline
        // reaction time to start an activity.
        AppRun.idleUntil(() -> false, 1500);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    /**
     * No sign-in and no storage grant, so choosing albums first asks for permission. Robolectric
     * records that request as a started activity with ACTION_REQUEST_PERMISSIONS. A denial shows a
     * toast and starts nothing; a later grant for the same request opens the picker.
     */
    @Test
    public void theAvatarSourceOpensOnlyOnceStorageIsAllowed() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.user_avatar_ll).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.from_albums).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(settings).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // The result is delivered directly with the request code and permissions Robolectric
        // recorded, as the system would after its dialog.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(settings).getNextStartedActivity().getAction());
    }

    /** The system's media scanner, which the framework asks about a camera's output file: the file stays. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every method name alike, with a Bundle holding a file URI built from arg under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining provider operations do nothing and return null or zero.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aCameraPhotoWhoseCropIsCancelledIsNotUploaded() throws Exception {
        // Registers MediaScanner under the media authority before the screen is built, so calls
        // the camera path makes to that authority reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.user_avatar_ll).performClick();
        // take_phone is the camera choice in the source popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_phone).performClick();
        Intent camera = shadowOf(settings).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 400 x 300 PNG at the path the camera intent named, so the file exists when the
        // camera result comes back.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        // After the camera result the screen starts a crop; that crop is the next started activity
        // and is answered with RESULT_CANCELED.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled crop ends with the cancel toast rather than an upload.
        assertEquals(settings.getString(R.string.setting_upload_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameIsChangedRefusedWhenEmptyAndNotChangedWithAStaleSession() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.user_name_ll).performClick();
        Intent modify = shadowOf(settings).getNextStartedActivity();
        ModifyNameActivity screen = Robolectric.buildActivity(ModifyNameActivity.class, modify).setup().get();
        EditText name = screen.findViewById(R.id.user_name_et);
        // The edit field starts with the name the profile screen shows.
        assertEquals(((TextView) settings.findViewById(R.id.user_name)).getText().toString(), name.getText().toString());

        // A name of only spaces counts as empty: confirming shows the empty-name toast.
        name.setText("  ");
        screen.findViewById(R.id.user_name_confirm).performClick();
        assertEquals(screen.getString(R.string.setting_username_empty), ShadowToast.getTextOfLatestToast());

        name.setText("小明");
        screen.findViewById(R.id.user_name_confirm).performClick();
        // A successful rename finishes the name screen with result code 1 after the success toast.
        AppRun.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.setting_username_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(screen).getResultCode());
        // Passing modify as the request lets the profile screen match the result to its request,
        // and the returned intent updates its name row.
        shadowOf(settings).receiveResult(modify, 1, shadowOf(screen).getResultIntent());
        assertEquals("小明", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        // The server must hold the new name as well.
        assertEquals("小明", get("api/user").getJSONObject("results").getString("name"));

        // Signed in again elsewhere: the token here is stale, and the server's refusal is shown.
        AppRun.pageLogin(get("api/user").getJSONObject("results").getString("number"));
        // A fresh name screen built from the same intent, since the first one has finished.
        ModifyNameActivity again = Robolectric.buildActivity(ModifyNameActivity.class, modify).setup().get();
        ((EditText) again.findViewById(R.id.user_name_et)).setText("小红");
        again.findViewById(R.id.user_name_confirm).performClick();
        AppRun.idleUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the server refuses, the name screen stays open.
        assertFalse(again.isFinishing());
    }
}
