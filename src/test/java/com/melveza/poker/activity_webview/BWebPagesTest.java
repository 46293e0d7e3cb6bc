/*
 * Runs family B's web screens: each is built with its URL in the "guanzhu" extra, and its
 * WVJBWebView is found by R.id.login_webview. Bridge messages go in through BRun.fromPage, and the
 * bridge's reply is read as the last JavaScript the shadow web view evaluated. Sessions come from
 * BRun.signIn, which writes to SharedUtils. Pages are fetched from the local server with the
 * cookies CookieManager holds for their URL, so a test sees what the page would show for that
 * session.
 */
package com.melveza.poker.activity_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.FamilyActivity;
import com.melveza.poker.activity.FamilyPlayActivity;
import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.PayActivity;
import com.melveza.poker.api.API;
import com.melveza.poker.fragment.WoDeFragment;
import com.melveza.poker.largeimages.LargeImageActivity;
import com.melveza.poker.utils.SharedUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Family B's web sign-in, its web pages and the handlers of its bridge (utils.WebViewRegistUtil). */
@RunWith(RobolectricTestRunner.class)
public class BWebPagesTest {

    private Application app;

    @Before
    public void start() throws Exception {
        // Ensures the local server is up before each test builds a screen.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> screen, String url) {
        // Each family B screen reads its page URL from the "guanzhu" extra.
        return Robolectric.buildActivity(screen, new Intent().putExtra("guanzhu", url)).setup().get();
    }

    private static WVJBWebView web(Activity page) {
        return (WVJBWebView) page.findViewById(R.id.login_webview);
    }

    private static String reply(WVJBWebView web) {
        // The bridge answers a page call by evaluating a script, so the last evaluated script is
        // the reply to the last message.
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /** The page as the WebView would get it, with the cookies the screen set for its URL. */
    private static String pageWithCookies(WVJBWebView web) throws Exception {
        // Uses the URL the screen actually loaded; getCookie returns what the screen stored for it
        // before loading, or null when nothing was stored.
        String url = shadowOf(web).getLastLoadedUrl();
        return AppRun.http(url, null, "Cookie", CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void signInOnTheLoginPageOpenedFromTheMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WoDeFragment mine = new WoDeFragment();
        // commitNow adds the Mine fragment at once, so its view exists for the click below.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.mine_enter_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(API.BaseURL + API.Login, shadowOf(web(login)).getLastLoadedUrl());
        // The form action shows the server served its login form for the loaded URL.
        assertTrue(pageWithCookies(web(login)).contains("action=\"/page/login\""));

        JSONObject answer = new JSONObject(AppRun.pageLogin("13900000011"));
        // The login handler saves the session, starts MainActivity and shows the success toast.
        BRun.fromPage(web(login), "login", answer);
        assertTrue(SharedUtils.getSharedUtils().getBoolean(app, "islogin"));
        assertEquals(answer.getString("usersig"), SharedUtils.getData(app, "usersig"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        JSONObject kept = new JSONObject().put("uid", SharedUtils.getData(app, "uid")).put("token", SharedUtils.getData(app, "token"));
        // The server names a new user after the last four digits of the phone: 13900000011 gives
        // 用户0011.
        assertEquals("用户0011", BRun.user(kept).getString("name"));
    }

    @Test
    public void publicPageShowsTheUsersPageAndAnswersItsBridge() throws Exception {
        JSONObject login = BRun.signIn(app, "13900000012");
        PublicWebview_activity page = open(PublicWebview_activity.class, API.BaseURL + API.Message);
        WVJBWebView web = web(page);
        assertEquals(API.BaseURL + API.Message, shadowOf(web).getLastLoadedUrl());
        assertTrue(pageWithCookies(web).contains("欢迎，用户0012"));

        BRun.fromPage(web, "setTitle", new JSONObject().put("title", "我的消息"));
        assertEquals("我的消息", ((TextView) page.findViewById(R.id.title)).getText().toString());
        BRun.fromPage(web, "getUserInfo", null);
        // The reply is a script call with the JSON in parentheses. The pattern drops everything up
        // to the first "(" and a trailing ");", so a reply like x({...}); leaves {...}, from which
        // responseData is read.
        JSONObject info = new JSONObject(reply(web).replaceAll("^[^(]*\\(|\\);$", "")).getJSONObject("responseData");
        assertEquals("1", info.getString("status"));
        assertEquals(login.getString("uid"), info.getJSONObject("results").getString("uid"));
        assertEquals(login.getString("token"), info.getJSONObject("results").getString("token"));
        BRun.fromPage(web, "confirm", new JSONObject().put("title", "充值").put("content", "余额不足"));
        // The confirm handler replies with action "1".
        assertTrue(reply(web).contains("\"action\":\"1\""));
        BRun.fromPage(web, "makeToast", new JSONObject().put("content", "已复制"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // popUp opens another PublicWebview_activity with the URL in its guanzhu extra.
        BRun.fromPage(web, "popUp", new JSONObject().put("url", API.BaseURL + API.SettingAbout));
        Intent popUp = shadowOf(page).getNextStartedActivity();
        assertEquals(PublicWebview_activity.class.getName(), popUp.getComponent().getClassName());
        assertEquals(API.BaseURL + API.SettingAbout, popUp.getStringExtra("guanzhu"));

        String base = AppRun.server();
        // showImages takes a JSON array of URLs, and the viewer starts at the first of two, shown
        // as "1/2".
        BRun.fromPage(web, "showImages", new JSONArray().put(base + "media/a.png").put(base + "media/b.png"));
        Intent images = shadowOf(page).getNextStartedActivity();
        assertEquals(LargeImageActivity.class.getName(), images.getComponent().getClassName());
        Activity large = Robolectric.buildActivity(LargeImageActivity.class, images).setup().get();
        assertEquals("1/2", ((TextView) large.findViewById(R.id.browse_index)).getText().toString());
    }

    @Test
    public void rechargePageOrderIsPaidOnThePayScreen() throws Exception {
        BRun.signIn(app, "13900000013");
        MyChongZhiActivity page = open(MyChongZhiActivity.class, API.BaseURL + API.ChongZhi);
        WVJBWebView web = web(page);
        assertEquals(API.BaseURL + API.ChongZhi, shadowOf(web).getLastLoadedUrl());
        // Finds the form whose button carries package 60 and captures its action without the
        // leading slash; "&amp;" is unescaped because the path comes from HTML.
        Matcher form = Pattern.compile("action=\"/([^\"]+)\"><button name=\"package\" value=\"60\"")
                .matcher(pageWithCookies(web));
        assertTrue(form.find());
        // Posting package=60 to that action creates the order whose JSON the page hands to the pay
        // handler.
        JSONObject order = new JSONObject(AppRun.http(form.group(1).replace("&amp;", "&"), "package=60"));

        BRun.fromPage(web, "pay", order);
        // The pay handler replies with errCode 1 and opens PayActivity for the order.
        assertTrue(reply(web).contains("\"errCode\":1"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // The pay screen shows the order's name and its price, 60钻石 for ¥6.
        assertEquals("60钻石", ((TextView) pay.findViewById(R.id.pay_name)).getText().toString());
        assertEquals("¥6", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
        pay.findViewById(R.id.pay_ali_ll).performClick(); // request 27 carries the session B's login saved
        pay.findViewById(R.id.pay_btn).performClick();
        // Paying ends with the quit toast, and the test idles until it appears.
        AppRun.idleUntil(() -> app.getString(R.string.pay_quit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.pay_quit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsPageShowsAndHidesTheLoadingDialogForItsPage() throws Exception {
        BRun.signIn(app, "13900000014");
        MyKaQuanActivity page = open(MyKaQuanActivity.class, API.BaseURL + API.ChongZhi);
        WVJBWebView web = web(page);
        assertTrue(pageWithCookies(web).contains("60钻石"));
        open(PublicWebview_activity.class, API.BaseURL + API.Message); // a second page registers its handlers
        BRun.fromPage(web, "showLoading", new JSONObject().put("visible", true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog belongs to the coupons page even though a later page registered its handlers,
        // so each page's handlers stay bound to that page.
        assertSame(page, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        // showLoading replies with status "1".
        assertTrue(reply(web).contains("\"status\":\"1\""));
        BRun.fromPage(web, "showLoading", new JSONObject().put("visible", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gamePageOfARoomHandsDownloadsOnAndLeavesOnBack() throws Exception {
        JSONObject login = BRun.signIn(app, "13900000015");
        // The game URL comes from the server's room record for room 101.
        String game = new JSONObject(AppRun.http("api/b/room?room_id=101&type=0", null, "uid",
                login.getString("uid"), "token", login.getString("token"))).getJSONObject("results").getString("game");
        GameWebViewActivity page = Robolectric.buildActivity(GameWebViewActivity.class,
                new Intent().putExtra("guanzhu", game)).setup().get();
        WVJBWebView web = web(page);
        assertEquals(game, shadowOf(web).getLastLoadedUrl());
        assertTrue(pageWithCookies(web).contains("游戏"));
        // A download in the game page is handed on as an ACTION_VIEW intent for the same URL.
        shadowOf(web).getDownloadListener().onDownloadStart(game + "&apk=1", "ua", "", "application/octet-stream", 1);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(game + "&apk=1", view.getDataString());
        // Back is consumed, returning true, and finishes the game screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void publicPageOfAnotherHostGetsNeitherTheSessionCookiesNorTheUser() throws Exception {
        JSONObject login = BRun.signIn(app, "13900000017");
        String other = "http://ads.example/offer";
        WVJBWebView web = web(open(PublicWebview_activity.class, other));
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        // No cookies are stored for a host other than the server.
        assertNull(CookieManager.getInstance().getCookie(other));
        BRun.fromPage(web, "getUserInfo", null);
        // getUserInfo from that host answers status "0" and never includes the token.
        assertTrue(reply(web), reply(web).contains("\"status\":\"0\"") && !reply(web).contains(login.getString("token")));
    }

    @Test
    public void pageCallsWithoutDataAreTakenWithoutACrash() throws Exception {
        WVJBWebView web = web(open(PublicWebview_activity.class, API.BaseURL + API.Message));
        // Messages with null data must be taken without a crash, and showLoading without data
        // opens no dialog.
        BRun.fromPage(web, "reload", null);
        BRun.fromPage(web, "showLoading", null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bridgeOpensTheFamilyScreensSignedInAndTheLoginPageSignedOut() throws Exception {
        PublicWebview_activity page = open(PublicWebview_activity.class, API.BaseURL + API.ShouYe);
        WVJBWebView web = web(page);
        // Signed out, both play and family open LoginActivity instead of the family screens.
        BRun.fromPage(web, "play", new JSONObject().put("roomID", "101").put("viewID", "0"));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        BRun.fromPage(web, "family", new JSONObject().put("hid", "1"));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        BRun.signIn(app, "13900000016");
        // Once signed in, family opens FamilyActivity with the hid, and familyPlay opens
        // FamilyPlayActivity with the video URL in guanzhu.
        BRun.fromPage(web, "family", new JSONObject().put("hid", "1"));
        Intent family = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyActivity.class.getName(), family.getComponent().getClassName());
        assertEquals("1", family.getStringExtra("hid"));
        String video = AppRun.server() + "media/room101_1.mp4";
        BRun.fromPage(web, "familyPlay", new JSONObject().put("url", video));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("guanzhu"));
    }
}
