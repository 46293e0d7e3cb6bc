/*
 * Tests the circle screen reached from a web page's bridge handlers, and supplies the signIn,
 * bridge and http helpers that ChatRoomTest also calls. signIn feeds the login page's bridge
 * handler the user JSON from the form post, then waits for the isLogin preference and for IM to
 * settle. http sends the uid and token that sign-in stored. fromPage loads a CommonWebActivity,
 * sends one bridge message and returns the Intent the handler starts, and each test then builds
 * that screen and checks what it shows.
 */
package com.melveza.poker.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.activity.BrowseImageActivity;
import com.melveza.poker.activity.CircleActivity;
import com.melveza.poker.activity.CommonWebActivity;
import com.melveza.poker.activity.GiftActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.VideoPlayActivity;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The anchor's circle (A16), opened by the bridge's family {hid} from a page of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /** Signs in as the login page does: its form posts, then the bridge's login with what it got. */
    static JsonObject signIn(String phone) throws Exception {
        // The user JSON is parsed once so it can be returned and also serialized again for the
        // bridge message.
        JsonObject user = JsonParser.parseString(AppRun.pageLogin(phone)).getAsJsonObject();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The message goes straight to the login screen's bridge web view, as if its page had sent
        // it.
        bridge(login.findViewById(R.id.common_web), "login", user.toString());
        AppRun.idleUntil(() -> SharedPreferenceUtil.getInstance(login).getBoolean("isLogin", false));
        AppRun.imSettled(); // isLogin is set before the IM sign-in is asked for: a room joined before its answer is refused
        return user;
    }

    /**
     * Builds the bridge message by concatenation. The handler name is quoted, but data is inserted
     * raw, so it must already be valid JSON: an object, an array or a quoted string. The fixed
     * callbackId "cb1" gives the handler a callback to answer.
     */
    static void bridge(Object webView, String handler, String data) {
        ((WVJBWebView) webView).handleMessageFromPage("{\"handlerName\":\"" + handler + "\",\"data\":" + data
                + ",\"callbackId\":\"cb1\"}");
    }

    /** A request (a path under the server's base URL) with the signed-in user's headers; the reply's JSON. */
    static JsonObject http(String path, String form) throws Exception {
        // The headers come from the app's own preferences and default to empty strings, so a
        // request only carries a user once signIn has stored uid and token.
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
        return JsonParser.parseString(AppRun.http(path, form, "uid", prefs.getString("uid", ""), "token",
                prefs.getString("token", ""))).getAsJsonObject();
    }

    @Test
    public void familyOpensTheAnchorsCircleWithItsPagesAndTheAttendButtonFollows() throws Exception {
        // Before sign-in, the family handler opens the login screen instead of the circle.
        assertEquals(LoginActivity.class.getName(), fromPage("family", "{\"hid\":\"1\"}").getComponent().getClassName());
        signIn("13800000016");
        for (int i = 0; i < 2; i++) { // two of anchor 1's rooms seen before; the next one is for VIP members only
            http("api/room?anchor_id=1", null);
        }
        Intent opened = fromPage("family", "{\"hid\":\"1\"}");
        assertEquals(CircleActivity.class.getName(), opened.getComponent().getClassName());

        // The Intent the handler started is used as-is to build the circle screen.
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, opened).setup().get();
        TextView name = circle.findViewById(R.id.circle_username);
        // Name and intro are filled in after setup, so the test waits for the name before reading
        // both.
        AppRun.idleUntil(() -> name.getText().length() > 0);
        assertEquals("小雨", name.getText().toString());
        assertEquals("稳住，能赢", ((TextView) circle.findViewById(R.id.circle_intro)).getText().toString());
        String count = http("api/b/anchor?anchor_id=1", null).getAsJsonObject("results").getAsJsonObject("anchor")
                .get("anchor_count").getAsString(); // the count B's anchor header shows
        // The moments count is also set later and must equal the anchor_count the API reports.
        TextView moments = circle.findViewById(R.id.circle_moments);
        AppRun.idleUntil(() -> moments.getText().toString().equals(count));
        assertEquals(count, moments.getText().toString());
        // The web tabs are paired by index with the page path each must load, and every URL must
        // end with "&id=1" for anchor 1.
        int[] webs = {R.id.moments_web, R.id.video_web, R.id.person_info_web};
        String[] pages = {"page/moments?", "page/videos?", "page/anchor_info?"};
        for (int i = 0; i < webs.length; i++) {
            String url = shadowOf((android.webkit.WebView) circle.findViewById(webs[i])).getLastLoadedUrl();
            assertTrue(url, url.startsWith(AppRun.server() + pages[i]) && url.endsWith("&id=1"));
        }

        // The attend label changes only after the server answers the click, and afterwards the
        // server reports the user's follow as "1".
        TextView attend = circle.findViewById(R.id.circle_attend);
        assertEquals("关注", attend.getText().toString());
        attend.performClick();
        AppRun.idleUntil(() -> attend.getText().toString().equals("已关注"));
        assertEquals("已关注", attend.getText().toString());
        JsonObject me = http("api/user", null).getAsJsonObject("results");
        assertEquals("1", me.get("follow").getAsString());

        // The reward button opens GiftActivity with the user's masonry balance as zuanshi_num and
        // the anchor id as hid.
        circle.findViewById(R.id.circle_reward).performClick();
        Intent gifts = shadowOf(circle).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals(me.get("masonry").getAsString(), gifts.getStringExtra("zuanshi_num"));
        assertEquals("1", gifts.getStringExtra("hid"));
    }

    /** The page in a CommonWebActivity hands the bridge handler its data; the screen the handler opens. */
    private static Intent fromPage(String handler, String data) throws Exception {
        // CommonWebActivity receives its page through the webUrl extra.
        Intent page = new Intent().putExtra("webUrl", GlobalConstants.initWebUrl(RuntimeEnvironment.getApplication(), 24, ""));
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        bridge(web.findViewById(R.id.common_web), handler, data);
        // peek leaves the Intent queued, so getNextStartedActivity can still take it once the
        // handler has started a screen.
        AppRun.idleUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void familyPlayPlaysTheVideoThePageHandsOver() throws Exception {
        String video = AppRun.server() + "media/family1.mp4";
        // familyPlay's data is an object holding the video url.
        Intent opened = fromPage("familyPlay", "{\"url\":\"" + video + "\"}");
        assertEquals(VideoPlayActivity.class.getName(), opened.getComponent().getClassName());
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, opened).setup().get();
        ShadowVideoView shown = shadowOf((VideoView) play.findViewById(R.id.family_play_videoView));
        assertEquals(video, shown.getVideoPath());
        // The video is already started once setup returns.
        assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
    }

    @Test
    public void showImagesShowsTheImagesThePageHandsOver() throws Exception {
        String base = AppRun.server();
        // showImages takes a bare JSON array of URLs, which bridge inserts unchanged as the data
        // value.
        Intent opened = fromPage("showImages", "[\"" + base + "media/p1.png\",\"" + base + "media/p2.png\"]");
        assertEquals(BrowseImageActivity.class.getName(), opened.getComponent().getClassName());
        BrowseImageActivity browse = Robolectric.buildActivity(BrowseImageActivity.class, opened).setup().get();
        ViewPager pager = browse.findViewById(R.id.browse_pager);
        TextView index = browse.findViewById(R.id.browse_index);
        assertEquals(2, pager.getAdapter().getCount());
        // The index label is 1-based: position 0 of 2 shows 1/2, and moving to item 1 shows 2/2.
        assertEquals("1/2", index.getText().toString());
        // The first page's image loads from the server, so the test waits for its drawable.
        AppRun.idleUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);
        pager.setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
    }
}
