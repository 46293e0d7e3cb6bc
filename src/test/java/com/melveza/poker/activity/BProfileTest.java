/*
 * Drives Setting_activity, DongHuaActivity and UpdateNameActivity against the local server with a
 * user signed in through BRun. The tests check what the screens show, which intents they start and
 * what ends up stored on the server. Robolectric does not launch activities started by a click.
 * The tests read them from the shadow's started-intent queue and, where the flow goes on, build
 * them by hand and feed results back with receiveResult. The signed-in tests use different phone
 * numbers, so their server users do not collide.
 */
package com.melveza.poker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity_webview.BRun;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.api.API;
import com.melveza.poker.utils.SharedUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Family B's profile (Setting_activity, with DongHuaActivity for the avatar) and nickname screens. */
@RunWith(RobolectricTestRunner.class)
public class BProfileTest {

    @Before
    public void start() throws Exception {
        // Starts the shared server once per process and points poker.server at it again before
        // each test.
        AppRun.server();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null while the user record cannot be read, so idleUntil keeps polling instead of
     * failing on an exception.
     */
    private static String avatarOf(JSONObject login) {
        try {
            return BRun.user(login).getString("img");
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void profileShowsTheUserTakesAGalleryAvatarOpensPagesAndLogsOut() throws Exception {
        JSONObject login = BRun.signIn(RuntimeEnvironment.getApplication(), "13900000021");
        Setting_activity setting = Robolectric.buildActivity(Setting_activity.class).setup().get();
        // The name is filled in only after the profile reply arrives, so the test waits until the
        // text is non-empty.
        AppRun.idleUntil(() -> text(setting, R.id.setting_name_tv).length() > 0);
        assertEquals("用户0021", text(setting, R.id.setting_name_tv));
        assertEquals(login.getString("uid"), text(setting, R.id.setting_id_tv));
        assertEquals("13900000021", text(setting, R.id.setting_phoneNumber_tv));

        setting.findViewById(R.id.setting_nikeName_linearlayout).performClick();
        Intent name = shadowOf(setting).getNextStartedActivity();
        assertEquals(UpdateNameActivity.class.getName(), name.getComponent().getClassName());
        assertEquals("nicheng", name.getStringExtra("key"));
        assertEquals("用户0021", name.getStringExtra("name"));

        setting.findViewById(R.id.setting_head_img_linearlayout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(DongHuaActivity.class.getName(), picker.intent.getComponent().getClassName());
        // DongHuaActivity is built from the intent Setting_activity started; by the end of setup
        // it has already asked for a gallery pick.
        DongHuaActivity dongHua = Robolectric.buildActivity(DongHuaActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(dongHua).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // Only the file's path is checked downstream; its content stays empty.
        File picked = Files.createTempFile("avatar", ".png").toFile();
        shadowOf(dongHua).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(dongHua.isFinishing());
        // DongHuaActivity answers with result code 100 and the picked file's path in imgPath,
        // which is then handed to Setting_activity as its result.
        assertEquals(100, shadowOf(dongHua).getResultCode());
        Intent avatar = shadowOf(dongHua).getResultIntent();
        assertEquals(picked.getPath(), avatar.getStringExtra("imgPath"));
        shadowOf(setting).receiveResult(picker.intent, 100, avatar);
        // Request code 10 is the one Setting_activity used for the avatar picker.
        assertEquals(10, picker.requestCode);
        // The avatar update finishes off the main thread, so the test polls the server until the
        // user's img equals the picked path.
        AppRun.idleUntil(() -> picked.getPath().equals(avatarOf(login)));
        assertEquals(picked.getPath(), BRun.user(login).getString("img"));

        int[] rows = {R.id.setting_fuwuxieyi_linearlayout, R.id.setting_yinsixieyi_linearlayout, R.id.setting_guanyuwomen_linearlayout};
        // Each row opens PublicWebview_activity with its page address in the guanzhu extra; the
        // addresses are listed in the same order as the rows.
        String[] pages = {API.ServiceAG, API.SecretAG, API.BaseURL + API.SettingAbout};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent page = shadowOf(setting).getNextStartedActivity();
            assertEquals(PublicWebview_activity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("guanzhu"));
        }

        // Logging out goes through a confirm dialog. Clicking its call button finishes the screen
        // and blanks the stored session keys.
        setting.findViewById(R.id.setting_exit_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.call_dialog_call).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(SharedUtils.getSharedUtils().getBoolean(setting, "islogin"));
        for (String key : new String[] {"token", "uid", "usersig", "hid"}) {
            assertEquals("", SharedUtils.getData(setting, key));
        }
    }

    @Test
    public void nameRowNeedsTheProfileLoaded() throws Exception {
        // Without signing in first, the profile does not load within 500 ms, so the name row shows
        // a toast instead of opening the editor.
        Setting_activity setting = Robolectric.buildActivity(Setting_activity.class).setup().get();
        AppRun.idleUntil(() -> false, 500);
        setting.findViewById(R.id.setting_nikeName_linearlayout).performClick();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void nicknameIsSavedOnTheServerAndOneOverSixteenCharactersIsRefused() throws Exception {
        JSONObject login = BRun.signIn(RuntimeEnvironment.getApplication(), "13900000022");
        Intent intent = new Intent().putExtra("key", "nicheng").putExtra("name", "用户0022");
        UpdateNameActivity update = Robolectric.buildActivity(UpdateNameActivity.class, intent).setup().get();
        EditText name = (EditText) update.findViewById(R.id.update_name_ed);
        View ok = update.findViewById(R.id.select_ok);

        // Seventeen characters, one over the sixteen allowed: the OK button hides and the hint
        // counts the excess.
        name.setText("一二三四五六七八九十一二三四五六七");
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals("已超出1个字", text(update, R.id.hint_tv));
        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals("您最多还能输入0个字", text(update, R.id.hint_tv));

        name.setText("牌友小王");
        // Saving is asynchronous: the screen finishes only after the reply arrives, and the new
        // name is then read back from the server's user record.
        ok.performClick();
        AppRun.idleUntil(update::isFinishing);
        assertTrue(update.isFinishing());
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("牌友小王", BRun.user(login).getString("name"));
    }
}
