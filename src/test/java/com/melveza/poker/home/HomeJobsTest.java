/*
 * Tests the home MainActivity, its web tabs and its Me tab against the local server. `signIn`
 * repeats the login page's flow: the server form login, then the bridge "login" message handled by
 * LoginActivity. It then waits until the IM sign-in sets "isLogin" in the "poker" preferences that
 * `prefs` reads. `page`, `send`, `opened` and `openedItem` find a tab's web view, deliver a bridge
 * message and return the intent a click started. Each test starts its own MainActivity, in most
 * cases after AppRun.server(), and reads the result from views, started intents, evaluated script,
 * toasts and preferences.
 */
package com.melveza.poker.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.CommonWebActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.MessageActivity;
import com.melveza.poker.activity.SettingActivity;
import com.melveza.poker.bean.UserBean;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.service.DownloadAdvertService;
import com.melveza.poker.view.NoScrollViewPager;
import com.melveza.poker.view.PullToRefreshWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Jobs A1-A5: the home screen, its web tabs and the Me tab, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Signs in as the login page does: its two form posts, then the page's bridge "login" message. */
    public static JSONObject signIn(String phone) throws Exception {
        // The server login returns the user's uid, token and usersig as JSON.
        JSONObject user = new JSONObject(AppRun.pageLogin(phone));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The bridge message carries the same three values the page would hand over.
        JSONObject data = new JSONObject().put("uid", user.get("uid")).put("token", user.get("token"))
                .put("usersig", user.get("usersig"));
        ((WVJBWebView) login.findViewById(R.id.common_web)).handleMessageFromPage(
                new JSONObject().put("handlerName", "login").put("data", data).toString());
        // Handling "login" finishes the login activity.
        assertTrue(login.isFinishing());
        // Clearing the flag after the bridge call means the wait below cannot pass on a value left
        // from that call or an earlier test.
        prefs().edit().putBoolean("isLogin", false).commit(); // the IM sign-in's success sets it again
        // The default of false keeps the wait going until the IM success writes true.
        AppRun.idleUntil(() -> prefs().getBoolean("isLogin", false));
        assertTrue(prefs().getBoolean("isLogin", false));
        return user;
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the app keeps its session flags in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("poker", 0);
    }

    @Test
    public void homeShowsUnreadDotCachesSplashSwitchesTabsAndLeavesOnSecondBack() throws Exception {
        String base = AppRun.server();
        signIn("13800000001");
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = started.get();
        View dot = home.findViewById(R.id.main_msg_dot);
        // Waits for both the unread dot and the start of the splash download service, which arrive
        // from separate server answers.
        AppRun.idleUntil(() -> dot.getVisibility() == View.VISIBLE
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(View.VISIBLE, dot.getVisibility());

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadAdvertService.class.getName(), download.getComponent().getClassName());
        assertEquals(base + "media/splash.png", download.getStringExtra("pictureUrl"));
        // The splash's jump URL is saved alongside the request to download its picture.
        assertEquals(base + "page/ad?id=splash", prefs().getString("jumpUrl", ""));
        File cached = new File(home.getFilesDir(), "splashPicture.png");
        // A service given an empty picture URL must neither write the cache file nor stop itself
        // within 300 ms.
        DownloadAdvertService none = Robolectric.buildService(DownloadAdvertService.class,
                new Intent().putExtra("pictureUrl", "")).create().startCommand(0, 1).get();
        AppRun.idleUntil(() -> false, 300);
        assertFalse(cached.exists() || shadowOf(none).isStoppedBySelf());
        DownloadAdvertService service = Robolectric.buildService(DownloadAdvertService.class, download)
                .create().startCommand(0, 1).get();
        // The real intent downloads the picture into the file, then the service stops itself.
        AppRun.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(cached.length() > 0);

        NoScrollViewPager pager = home.findViewById(R.id.main_viewpager);
        home.findViewById(R.id.main_rb_aes).performClick();
        // The first tab button selects page 0, and the Me button selects page 2.
        assertEquals(0, pager.getCurrentItem());
        home.findViewById(R.id.main_rb_me).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The menu key is consumed.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        for (int i = 0; i < 2; i++) { // a second press after more than 2 s only warns again
            ShadowToast.reset();
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(home.isFinishing());
            assertEquals(home.getString(R.string.toast_to_exit), ShadowToast.getTextOfLatestToast());
            // The 2100 ms real sleep puts the second press past the 2 s window, so it only warns
            // again; the press after the loop is immediate and finishes.
            Thread.sleep(i == 0 ? 2100 : 0); // the code reads the wall clock
        }
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        started.destroy(); // stops the small window and lets go of the unread-dot receiver
        // Afterwards no receiver remains registered for the unread-dot broadcast.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.boardCast.Msg_close")));
    }

    private static WVJBWebView page(MainActivity home, int id) {
        View v = home.findViewById(id);
        // The relax and find tabs wrap their web view in a PullToRefreshWebView; the other tabs'
        // ids point at the web view itself.
        return v instanceof PullToRefreshWebView ? ((PullToRefreshWebView) v).getWebView() : (WVJBWebView) v;
    }

    /** Hands the bridge the message the page's script would send. */
    static void send(WVJBWebView page, String handler, Object data) throws Exception {
        // The callbackId gives the handler's reply a callback to target, as a real page call
        // would.
        page.handleMessageFromPage(new JSONObject().put("handlerName", handler).put("data", data)
                .put("callbackId", "cb1").toString());
        // Idling the main looper runs whatever the handler posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aesPagesLoadSwitchShareAndPauseTheirVideo() throws Exception {
        AppRun.server();
        // A package is installed under that name before any share, so the share with platform "0"
        // can succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("com.tencent.mm"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        home.findViewById(R.id.main_rb_aes).performClick();
        WVJBWebView category = page(home, R.id.aes_category_webView);
        assertEquals(GlobalConstants.AES_CATEGORY, shadowOf(category).getLastLoadedUrl());
        // The find entry moves the inner pager to page 2, fully showing its label and dimming the
        // category label to 0.5.
        home.findViewById(R.id.aes_find_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.aes_viewpager)).getCurrentItem());
        assertEquals(1f, home.findViewById(R.id.aes_find_txt).getAlpha(), 0f);
        assertEquals(0.5f, home.findViewById(R.id.aes_category_txt).getAlpha(), 0f);
        WVJBWebView find = page(home, R.id.aes_find_webView);
        assertEquals(GlobalConstants.AES_FIND, shadowOf(find).getLastLoadedUrl());
        // The recommend page has loaded too, although it is not selected.
        assertEquals(GlobalConstants.AES_RECOMMEND, shadowOf(page(home, R.id.aes_recommend_webView)).getLastLoadedUrl());

        send(find, "share", new JSONObject().put("shareTitle", "牌局").put("liveURL", "http://example.invalid/x")
                .put("description", "d").put("icon", "http://example.invalid/i.png").put("platform", "0"));
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        // A share with platform "2" and no other fields ends in the failure toast.
        send(find, "share", new JSONObject().put("platform", "2"));
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());

        // Pausing the activity tells the category page to pause its video through evaluated
        // script.
        c.pause();
        assertEquals("javascript:PauseVideo()", shadowOf(category).getLastEvaluatedJavascript());
    }

    private static PackageInfo pkg(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // The ApplicationInfo gets the same package name, so the installed entry is complete, not
        // just named.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void relaxPagesRefreshOnPullAndHomeReloadsWhenAPageAsks() throws Exception {
        AppRun.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshWebView pull = home.findViewById(R.id.home_webView);
        WVJBWebView relax = pull.getWebView();
        // The relax tab loads page 1 of initWebUrl; the find tab below loads page 25.
        assertEquals(GlobalConstants.initWebUrl(home, 1, ""), shadowOf(relax).getLastLoadedUrl());
        pullDown(pull);
        // While refreshing, the pull header's first text is the refreshing label; after 1 s the
        // page has been sent "beginRefreshing" and the label is back to its resting text.
        assertEquals("正在刷新...", AppRun.texts(pull).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(relax).getLastEvaluatedJavascript().contains("\"handlerName\":\"beginRefreshing\""));
        assertEquals("下拉刷新", AppRun.texts(pull).get(0));

        home.findViewById(R.id.relax_find_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshWebView findPull = home.findViewById(R.id.find_webView);
        WVJBWebView find = findPull.getWebView();
        assertEquals(GlobalConstants.initWebUrl(home, 25, ""), shadowOf(find).getLastLoadedUrl());
        pullDown(findPull);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(find).getLastEvaluatedJavascript().contains("beginRefreshing"));

        // Signing in changes what initWebUrl builds, so the signed-in URL now contains the uid.
        JSONObject user = signIn("13800000003");
        String signedIn = GlobalConstants.initWebUrl(home, 1, "");
        assertTrue(signedIn.contains("uid=" + user.getString("uid")));
        // "infromUpper" from the page makes home reload the relax tab with the current, signed-in
        // URL.
        send(relax, "infromUpper", new JSONObject());
        assertEquals(signedIn, shadowOf(relax).getLastLoadedUrl());
    }

    private static void pullDown(View pull) {
        // All events share one timestamp; only the positions matter here.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves from y=40 to y=400 in 30 px steps (13 moves), a drag of 390 px from the down point
        // at y=10.
        for (int y = 40; y <= 400; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void offlinePagesShowTheErrorPanelAndReloadOnlyOnline() throws Exception {
        AppRun.server();
        // The online network info is kept so the loop can switch back to it for a single reload.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network before the activity starts, every page starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[] {R.id.home_webView, R.id.aes_category_webView}) {
            View web = home.findViewById(id);
            // The error panel is a sibling of the web view, found through their shared parent.
            View panel = (View) web.getParent();
            assertEquals(View.GONE, web.getVisibility());
            assertEquals(View.VISIBLE, panel.findViewById(R.id.page_error).getVisibility());
            panel.findViewById(R.id.btn_reload).performClick();
            // Reloading while still offline leaves the error panel up.
            assertEquals(View.VISIBLE, panel.findViewById(R.id.page_error).getVisibility());
            shadowOf(cm).setActiveNetworkInfo(online);
            panel.findViewById(R.id.btn_reload).performClick();
            // The network is removed again right after the reload, so the next tab also starts
            // offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertEquals(View.GONE, panel.findViewById(R.id.page_error).getVisibility());
            assertEquals(View.VISIBLE, web.getVisibility());
            boolean relax = id == R.id.home_webView;
            // A successful reload loads the same URL the tab would load on start.
            assertEquals(relax ? GlobalConstants.initWebUrl(home, 1, "") : GlobalConstants.AES_CATEGORY,
                    shadowOf(page(home, id)).getLastLoadedUrl());
        }
    }

    /** What the click opened: the next activity started. */
    static Intent opened(View view) {
        view.performClick();
        // Returns null when the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent openedItem(GridView grid, int position) {
        // The position is passed both as the position and as the item id.
        grid.performItemClick(null, position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void meTabSignedOutOffersSignInForItsAccountEntries() throws Exception {
        AppRun.server();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_rb_me).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_login_btn).getVisibility());
        // Signed out, the sign-in button shows and the user header is invisible.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.me_rel_top).getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(home.findViewById(R.id.me_login_btn)).getComponent().getClassName());
        // Settings starts nothing while signed out; the diamond entry and the first four grid
        // items lead to sign-in.
        assertNull(opened(home.findViewById(R.id.me_setting)));
        assertEquals(LoginActivity.class.getName(), opened(home.findViewById(R.id.me_diamond_ll)).getComponent().getClassName());
        GridView grid = home.findViewById(R.id.me_gridView);
        for (int i = 0; i < 4; i++) {
            assertEquals(LoginActivity.class.getName(), openedItem(grid, i).getComponent().getClassName());
        }
        // Grid items 4 and 5 open their web pages without sign-in.
        assertEquals(GlobalConstants.Questionnaire, openedItem(grid, 4).getStringExtra("webUrl"));
        assertEquals(GlobalConstants.service, openedItem(grid, 5).getStringExtra("webUrl"));
        assertEquals(MessageActivity.class.getName(), opened(home.findViewById(R.id.me_message)).getComponent().getClassName());
        // With the notification op ignored for this app, the message entry opens the system
        // settings instead of the message page.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_POST_NOTIFICATION,
                home.getApplicationInfo().uid, home.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(Settings.ACTION_SETTINGS, opened(home.findViewById(R.id.me_message)).getAction());
    }

    @Test
    public void meTabShowsTheSignedInUserAndBannersAndOpensEachEntry() throws Exception {
        String base = AppRun.server();
        JSONObject user = signIn("13800000004");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_rb_me).performClick();
        TextView name = home.findViewById(R.id.me_user_name);
        ViewGroup pageDots = home.findViewById(R.id.me_page_dot);
        AppRun.idleUntil(() -> name.length() > 0 && pageDots.getChildCount() > 0);
        // One more second of idling lets the banners settle after their dots appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The name, diamonds, collection count and saved avatar come from the server's record for
        // this user.
        assertEquals("用户0004", name.getText().toString());
        assertEquals("100", ((TextView) home.findViewById(R.id.me_diamond)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.me_collection)).getText().toString());
        assertEquals(base + "media/avatar.png", prefs().getString("avatar", ""));
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_msg_dot).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_rel_top).getVisibility());

        // Two page dots mean two banners; a set is used because the pager's children need not be
        // in banner order.
        assertEquals(2, pageDots.getChildCount());
        ViewPager banners = home.findViewById(R.id.me_viewpager);
        Set<String> bannerPages = new HashSet<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            bannerPages.add(opened(banners.getChildAt(i)).getStringExtra("webUrl"));
        }
        assertEquals(new HashSet<>(Arrays.asList(base + "page/banner?id=1", base + "page/banner?id=2")), bannerPages);

        String uid = user.getString("uid");
        assertEquals(GlobalConstants.initWebUrl(home, 32, ""), opened(home.findViewById(R.id.me_collection_ll)).getStringExtra("webUrl"));
        assertEquals(GlobalConstants.initWebUrl(home, 24, ""), opened(home.findViewById(R.id.me_attention_ll)).getStringExtra("webUrl"));
        Intent wallet = opened(home.findViewById(R.id.me_diamond_ll));
        // The wallet URL carries the uid and a token, and the page is opened as a pay page.
        assertTrue(wallet.getStringExtra("webUrl").startsWith(base + "page/wallet?uid=" + uid + "&token="));
        assertTrue(wallet.getBooleanExtra("isPay", false));
        GridView grid = home.findViewById(R.id.me_gridView);
        // Grid items 0 to 3 open initWebUrl pages 37, 21, 22 and 23 in CommonWebActivity.
        int[] pages = {37, 21, 22, 23};
        for (int i = 0; i < pages.length; i++) {
            Intent page = openedItem(grid, i);
            assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(GlobalConstants.initWebUrl(home, pages[i], ""), page.getStringExtra("webUrl"));
        }
        Intent settings = opened(home.findViewById(R.id.me_setting));
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings receives a UserBean whose id is the signed-in uid.
        assertEquals(uid, ((UserBean) settings.getSerializableExtra("user")).getId());
    }

    @Test
    public void meTabDropsAReplacedSessionAndSendsAnUnknownUserToSignIn() throws Exception {
        signIn("13800000005");
        // A second server login for the same phone replaces the session that signIn stored.
        AppRun.pageLogin("13800000005"); // signed in again elsewhere
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        // The default of true keeps the wait going until home writes false after the server
        // refuses the old token.
        AppRun.idleUntil(() -> !prefs().getBoolean("isLogin", true));
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals(home.getString(R.string.token_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_login_btn).getVisibility());
        // With the session dropped, the tab shows sign-in and hides its middle section.
        assertEquals(View.GONE, home.findViewById(R.id.me_ll_mid).getVisibility());

        // An unknown uid marked as signed in is stored, and older started activities are cleared,
        // so the next one seen comes from the resume.
        prefs().edit().putString("uid", "nobody").putBoolean("isLogin", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Pausing and resuming makes the tab ask the server again, and the unknown user is sent to
        // LoginActivity.
        c.pause().resume();
        AppRun.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
