/*
 * Robolectric tests that send bridge calls into the web views of the home screen,
 * CommonWebActivity and MessageActivity. They check which screens get started and with what
 * extras, which cookies CookieManager holds, and what each page gets back. Every test first signs
 * a user in with HomeJobsTest.signIn against AppRun.server(), so the session data and the
 * "isLogin" preference exist before any screen is built. The shared helper next() removes one
 * started intent per call, so each bridge call that starts a screen is followed by exactly one
 * next(). Otherwise the later assertions would read the wrong intent.
 */
package com.melveza.poker.home;

import static com.melveza.poker.home.HomeJobsTest.opened;
import static com.melveza.poker.home.HomeJobsTest.prefs;
import static com.melveza.poker.home.HomeJobsTest.send;
import static com.melveza.poker.home.HomeJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.BrowseImageActivity;
import com.melveza.poker.activity.CircleActivity;
import com.melveza.poker.activity.CommonWebActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.MessageActivity;
import com.melveza.poker.activity.PayActivity;
import com.melveza.poker.activity.VideoActivity;
import com.melveza.poker.activity.VideoPlayActivity;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.view.PullToRefreshWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs A8 and A9: the generic web page screen with the A bridge, and the messages page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    /**
     * Takes the next started intent that has not been read yet from the application's shadow, or
     * null if nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds CommonWebActivity and runs it through setup(), with the page URL in the "webUrl"
     * extra that the screen loads.
     */
    private static ActivityController<CommonWebActivity> web(String url) {
        return Robolectric.buildActivity(CommonWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class).putExtra("webUrl", url)).setup();
    }

    /**
     * Both CommonWebActivity and MessageActivity find their bridge web view under R.id.common_web,
     * so this helper serves both.
     */
    private static WVJBWebView page(Activity screen) {
        return screen.findViewById(R.id.common_web);
    }

    @Test
    public void aPageOpensAnotherInTheCommonWebScreenWhichTitlesItselfAndGoesBack() throws Exception {
        String base = AppRun.server();
        JSONObject user = signIn("13800000011");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = base + "page/banner?id=2";
        send(((PullToRefreshWebView) home.findViewById(R.id.home_webView)).getWebView(), "popUp",
                new JSONObject().put("url", url));
        Intent popUp = next();
        assertEquals(CommonWebActivity.class.getName(), popUp.getComponent().getClassName());
        assertEquals(url, popUp.getStringExtra("webUrl"));
        // The cookies for the target URL already exist once the home page's popUp is handled,
        // before the new screen is even built. They carry the signed-in user's uid and token.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies.contains("UID=" + user.getString("uid")) && cookies.contains("TOKEN=" + user.getString("token")));

        CommonWebActivity screen = Robolectric.buildActivity(CommonWebActivity.class, popUp).setup().get();
        WVJBWebView web = page(screen);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric does not call WebViewClient callbacks on its own, so onPageFinished is
        // called by hand to trigger the title update and hide the background view.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The title is the URL cut to its first 11 characters with "..." appended.
        assertEquals(url.substring(0, 11) + "...", ((TextView) screen.findViewById(R.id.common_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.common_web_bg).getVisibility());

        // While the web view has history, back only calls goBack once and keeps the screen open.
        // With no history, it finishes the screen with result code 1.
        shadowOf(web).setCanGoBack(true);
        screen.findViewById(R.id.common_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        screen.findViewById(R.id.common_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void bridgeHandlersOpenTheirScreensWithThePagesData() throws Exception {
        String base = AppRun.server();
        JSONObject user = signIn("13800000012");
        // MainActivity is set up first so the app's home state exists. Then one queued start is
        // dropped, so that each following next() reads the intent of the send just before it.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The same initWebUrl(…, 14, "") URL comes back later as the webUrl of the screen that the
        // confirm dialog opens.
        WVJBWebView web = page(web(GlobalConstants.initWebUrl(RuntimeEnvironment.getApplication(), 14, "")).get());
        next();

        // Each handler copies page JSON into extras. Here roomID and viewID go to VideoActivity,
        // hid becomes anchor_id, the whole pay object travels as a JSON string in "data", url
        // becomes videoUrl, and the image array string becomes ImageUrl.
        send(web, "play", new JSONObject().put("roomID", "101").put("viewID", "2"));
        Intent play = next();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("roomID"));
        assertEquals("2", play.getStringExtra("viewID"));
        send(web, "family", new JSONObject().put("hid", "3"));
        Intent family = next();
        assertEquals(CircleActivity.class.getName(), family.getComponent().getClassName());
        assertEquals("3", family.getStringExtra("anchor_id"));
        JSONObject order = new JSONObject().put("detail", "60钻石").put("price", "6").put("tid", "T000001");
        send(web, "pay", order);
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("T000001", new JSONObject(pay.getStringExtra("data")).getString("tid"));
        send(web, "familyPlay", new JSONObject().put("url", base + "media/room101_1.mp4"));
        Intent video = next();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(base + "media/room101_1.mp4", video.getStringExtra("videoUrl"));
        JSONArray images = new JSONArray().put(base + "media/anchor1.png");
        send(web, "showImages", images);
        Intent browse = next();
        assertEquals(BrowseImageActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(images.toString(), browse.getStringExtra("ImageUrl"));
        // A popUp carrying "login":"1" starts LoginActivity instead of the web screen, even though
        // a user is signed in.
        send(web, "popUp", new JSONObject().put("url", base + "page/vip").put("login", "1"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        send(web, "makeToast", new JSONObject().put("content", "已领取"));
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        // A null payload starts nothing and shows the "H5 response is NULL !" toast instead.
        send(web, "play", null);
        assertEquals("H5 response is NULL !", ShadowToast.getTextOfLatestToast());
        // getUserInfo answers by evaluating JavaScript in the page. While signed in, the reply has
        // status "1" and the user's uid.
        send(web, "getUserInfo", null);
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"status\":\"1\"") && reply.contains("\"uid\":\"" + user.getString("uid") + "\""));

        send(web, "confirm", new JSONObject().put("title", "余额不足").put("content", "去充值？")
                .put("btn_left", "充值").put("btn_right", "取消"));
        // Clicking the dialog's negative button closes the dialog and starts the web screen whose
        // title and URL are checked below.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.custom_dialog_negative).performClick();
        assertFalse(confirm.isShowing());
        Intent wallet = next();
        assertEquals("我的充值", wallet.getStringExtra("title"));
        assertEquals(GlobalConstants.initWebUrl(RuntimeEnvironment.getApplication(), 14, ""), wallet.getStringExtra("webUrl"));

        // commit() writes synchronously, so the very next bridge call sees the user as signed out.
        // After that, play and family start LoginActivity and getUserInfo answers status "0".
        prefs().edit().putBoolean("isLogin", false).commit();
        send(web, "play", new JSONObject().put("roomID", "101").put("viewID", "0"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        send(web, "family", new JSONObject().put("hid", "3"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        send(web, "getUserInfo", null);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"status\":\"0\""));
    }

    @Test
    public void aPageOfAnotherHostGetsNeitherTheSessionCookiesNorTheUser() throws Exception {
        String base = AppRun.server();
        JSONObject user = signIn("13800000015");
        ActivityController<CommonWebActivity> screen = web(base + "page/vip");
        WVJBWebView web = page(screen.get());
        // This host differs from the local server's host.
        String other = "http://ads.example/offer";
        send(web, "popUp", new JSONObject().put("url", other));
        // newIntent hands the popUp's intent back to the same controller, so the foreign URL loads
        // in the same web view.
        screen.newIntent(next()); // singleTop: the page's own screen takes the new page
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        // No session cookies are set for a foreign host.
        assertNull(CookieManager.getInstance().getCookie(other));

        // A page of a foreign host asking getUserInfo gets status "0", and the reply does not
        // contain the token.
        send(web, "getUserInfo", null);
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"status\":\"0\"") && !reply.contains(user.getString("token")));
    }

    @Test
    public void commonWebReloadsWhenAPageAsksOnlyWhileStoppedTakesNewPagesAndClosesOnRecover() throws Exception {
        String base = AppRun.server();
        JSONObject user = signIn("13800000013");
        ActivityController<CommonWebActivity> behind = web(base + "page/vip");
        // Only the screen behind is paused and stopped; the front screen stays resumed.
        behind.pause().stop();
        ActivityController<CommonWebActivity> front = web(base + "page/wallet");
        WVJBWebView behindWeb = page(behind.get()), frontWeb = page(front.get());
        behindWeb.loadUrl(base + "page/vip#paid"); // the pages moved on
        frontWeb.loadUrl(base + "page/wallet#paid");
        send(frontWeb, "infromUpper", new JSONObject());
        // After infromUpper, the stopped screen reloads its original webUrl (without the #paid
        // fragment). The resumed screen that sent the call keeps its current URL.
        assertEquals(base + "page/vip", shadowOf(behindWeb).getLastLoadedUrl());
        assertEquals(base + "page/wallet#paid", shadowOf(frontWeb).getLastLoadedUrl());

        String url = base + "page/sign_in";
        // A new intent with a webUrl loads that page in place and sets the session cookies for it
        // first.
        front.newIntent(new Intent().putExtra("webUrl", url));
        assertEquals(url, shadowOf(frontWeb).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UID=" + user.getString("uid")));

        // With "recover" set to true, pausing the screen is enough to finish it.
        prefs().edit().putBoolean("recover", true).commit();
        front.pause();
        assertTrue(front.get().isFinishing());
    }

    @Test
    public void messagesPageShowsTheUsersMessagesAndReadingThemClearsTheDots() throws Exception {
        String base = AppRun.server();
        JSONObject user = signIn("13800000014");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        View homeDot = home.findViewById(R.id.main_msg_dot), meDot = home.findViewById(R.id.me_msg_dot);
        // Waits until both unread-message dots are shown by the home screen's startup loading.
        AppRun.idleUntil(() -> homeDot.getVisibility() == View.VISIBLE && meDot.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_rb_me).performClick();

        Intent open = opened(home.findViewById(R.id.me_message));
        // Home is stopped here so that restart().resume() later takes it through the return path.
        c.pause().stop();
        ActivityController<MessageActivity> m = Robolectric.buildActivity(MessageActivity.class, open).setup();
        WVJBWebView web = page(m.get());
        assertEquals("消息", ((TextView) m.get().findViewById(R.id.common_title)).getText().toString());
        String url = shadowOf(web).getLastLoadedUrl();
        // The messages screen loads initWebUrl(…, 20, "") and titles itself with the fixed
        // messages title.
        assertEquals(GlobalConstants.initWebUrl(home, 20, ""), url);
        // Fetching the URL directly shows that the server renders the page for the signed-in user.
        String shown = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8); // the page loads
        assertTrue(shown, shown.contains("欢迎，用户0014！"));

        String other = "http://other.invalid/page";
        // Like CommonWebActivity, the messages screen sets no cookies for a foreign host. A later
        // intent for the server's URL sets them again.
        m.newIntent(new Intent().putExtra("webUrl", other));
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        assertNull(CookieManager.getInstance().getCookie(other));
        m.newIntent(new Intent().putExtra("webUrl", url + "&page=2"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UID=" + user.getString("uid")));

        // Back leaves the messages screen. When home resumes after the messages were read, both
        // dots turn GONE.
        m.get().findViewById(R.id.common_back).performClick();
        c.restart().resume();
        AppRun.idleUntil(() -> homeDot.getVisibility() == View.GONE);
        assertEquals(View.GONE, homeDot.getVisibility());
        assertEquals(View.GONE, meDot.getVisibility());
    }
}
