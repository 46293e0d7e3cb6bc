/*
 * Tests the family's three tab fragments inside a real MainActivity. Before each test, `start`
 * brings up the local server and the activity. `host` then commits each fragment synchronously
 * into the activity's content. Tests call bridge handlers as a page's script would, via
 * BRun.fromPage, and check the host's views, the intents it starts, its saved data and its
 * cookies. Where a tab shows signed-in content, the user is signed in before the fragment is
 * hosted, so its first load already carries the session.
 */
package com.melveza.poker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.Setting_activity;
import com.melveza.poker.activity.VidioActivity;
import com.melveza.poker.activity_webview.BRun;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.api.API;
import com.melveza.poker.utils.SharedUtils;
import com.gzsll.jsbridge.WVJBWebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Family B's three tabs, hosted by the program's MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BTabsTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The server is started before the activity, so anything it loads on create reaches it.
        AppRun.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void host(Fragment tab) {
        // commitNow runs synchronously, so the fragment's views and web view exist when host
        // returns; each fragment is added on top of the activity's own content.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @Test
    public void homeTabLoadsTheSignedInHomePageWhoseBridgeHidesTheTabBarAndOpensARoom() throws Exception {
        // Signing in before hosting makes the home page's first load carry the user's cookie.
        JSONObject login = BRun.signIn(main, "13900000001");
        ZhuYeFragment home = new ZhuYeFragment();
        host(home);
        WVJBWebView web = home.shouye_webview;
        String url = API.BaseURL + API.ShouYe;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Fetches the same URL with the web view's cookie, showing that the server returns the
        // signed-in page listing room 101.
        String page = AppRun.http(url, null, "Cookie", CookieManager.getInstance().getCookie(url));
        assertTrue(page, page.contains("data-room=\"101\""));

        BRun.fromPage(web, "hideTabBar", new JSONObject().put("invisible", true));
        assertEquals(View.GONE, main.findViewById(R.id.main_content_rg).getVisibility());
        // The bridge answers the page's call with status "0" through evaluated script.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"status\":\"0\""));
        BRun.fromPage(web, "hideTabBar", new JSONObject().put("invisible", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_content_rg).getVisibility());

        // "play" saves the room and viewpoint in shared data before starting the room, which is
        // how the room receives them.
        BRun.fromPage(web, "play", new JSONObject().put("roomID", "101").put("viewID", "2"));
        assertEquals(VidioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", SharedUtils.getData(main, "roomID"));
        assertEquals("2", SharedUtils.getData(main, "viewID"));
        // The cookie set for the page carries this user's uid.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("UID=" + login.getString("uid")));
    }

    @Test
    public void twoHomeTabsEachDestroyOnlyTheirOwnPage() {
        ZhuYeFragment first = new ZhuYeFragment(), second = new ZhuYeFragment();
        host(first);
        host(second);
        // Only the second fragment's page is tracked, so removing the first must leave it alive.
        WVJBWebView page = second.shouye_webview;
        main.getSupportFragmentManager().beginTransaction().remove(first).commitNow();
        assertFalse(shadowOf(page).wasDestroyCalled());
        main.getSupportFragmentManager().beginTransaction().remove(second).commitNow();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void findTabLoadsTheFindPageWithItsBridge() throws Exception {
        FaXianFragment tab = new FaXianFragment();
        host(tab);
        // The find tab's web view is the first child of its frame and is reached through the view
        // tree, not a field.
        WVJBWebView web = (WVJBWebView) ((android.view.ViewGroup) tab.getView().findViewById(R.id.faxian_Framlayout)).getChildAt(0);
        assertEquals(API.BaseURL + API.FaXian, shadowOf(web).getLastLoadedUrl());
        BRun.fromPage(web, "makeToast", new JSONObject().put("content", "发现"));
        assertEquals("发现", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taken as the sign that the banner row is bound: true once any laid-out row has a click
     * listener.
     */
    private static boolean bannerRowShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).hasOnClickListeners()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mineTabShowsTheServersUserAndOpensSettingsAndMessages() throws Exception {
        JSONObject login = BRun.signIn(main, "13900000002");
        WoDeFragment tab = new WoDeFragment();
        host(tab);
        View view = tab.getView();
        TextView name = (TextView) view.findViewById(R.id.enter_user_name);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.myrecycleview);
        // Waits until both the name and the banner row come from the server's answer.
        AppRun.idleUntil(() -> name.length() > 0 && bannerRowShown(list));
        JSONObject user = BRun.user(login);
        assertEquals(user.getString("name"), name.getText().toString());
        // The sign-in button is hidden for a signed-in user.
        assertEquals(View.GONE, view.findViewById(R.id.mine_enter_btn).getVisibility());
        // The user's image URL is saved under "headimg".
        assertEquals(user.getString("img"), SharedUtils.getData(main, "headimg"));
        // The expected banner URL is the first banner from the version endpoint.
        String banner = new JSONObject(AppRun.http("api/b/version", null))
                .getJSONArray("banner").getJSONObject(0).getString("banner_url");
        List<String> opened = new ArrayList<>();
        // Clicks every laid-out row, adding null for rows that start nothing; the banner's URL
        // must be among the extras.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            Intent row = shadowOf(main).getNextStartedActivity();
            opened.add(row == null ? null : row.getStringExtra("guanzhu"));
        }
        assertTrue(opened.toString(), opened.contains(banner));

        view.findViewById(R.id.wode_setting).performClick();
        assertEquals(Setting_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.wode_message).performClick();
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebview_activity.class.getName(), message.getComponent().getClassName());
        // Messages open in the shared web view page, with the message URL as its "guanzhu" extra.
        assertEquals(API.BaseURL + API.Message, message.getStringExtra("guanzhu"));
    }
}
