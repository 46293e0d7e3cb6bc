/*
 * Runs its own LocalServer for each test rather than AppRun's shared one, so it can stop the
 * server to make it unreachable, and it clears poker.server afterwards. ProbeActivity records each
 * onHttpResponse call as request type, status and the response's class name, then passes it on to
 * BaseActivity. HttpManger is given the activity's baseHandler, and the tests idle the main looper
 * until the replies are posted there.
 */
package com.melveza.poker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melveza.poker.AppRun;
import com.melveza.poker.bean.BannerBean;
import com.melveza.poker.bean.UserBean;
import com.melveza.poker.network.HttpManger;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A family-A request goes out through HttpManger and its reply reaches onHttpResponse through
 * BaseActivity.baseHandler, with the status as a number.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ProbeActivity extends BaseActivity {
        /**
         * -100 means no reply yet; the polling loop stops once type changes.
         */
        int type = -100, status = -100;
        String msg;
        final List<String> replies = new ArrayList<>();

        @Override
        protected void onHttpResponse(int requestType, Object response, int status, String msg) {
            // A null response is recorded as the word null, so an error reply shows as, for
            // example, "5 -1 null".
            replies.add(requestType + " " + status + " " + (response == null ? null : response.getClass().getSimpleName()));
            this.type = requestType;
            this.status = status;
            this.msg = msg;
            super.onHttpResponse(requestType, response, status, msg);
        }
    }

    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start(0);
        System.setProperty("poker.server", "http://localhost:" + server.port() + "/");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("poker.server");
    }

    @Test
    public void replyOfSignedOutUserReachesOnHttpResponseAsStatusMinus3() throws Exception {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // Request type 6 is sent with no user signed in, so the reply comes back as status -3
        // rather than a parsed UserBean.
        new HttpManger(activity, activity.baseHandler).httpRequest(6, null, UserBean.class);

        // Polls for up to about 5 s (100 rounds of 50 ms), idling the looper each round so the
        // handler's message is delivered.
        for (int i = 0; i < 100 && activity.type == -100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, activity.type);
        assertEquals(-3, activity.status);
        assertEquals("请先登录", activity.msg);
    }

    @Test
    public void twoRequestsOnOneInstanceEachReachTheirOwnCaseParsedAsTheirOwnClass() throws Exception {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        HttpManger http = new HttpManger(activity, activity.baseHandler);
        http.httpRequest(6, null, UserBean.class);
        http.httpRequest(5, null, BannerBean.class);

        AppRun.idleUntil(() -> activity.replies.size() >= 2);
        // containsAll is used because the two replies may arrive in either order.
        assertTrue(activity.replies.toString(), activity.replies.containsAll(Arrays.asList("6 -3 String", "5 1 BannerBean")));
    }

    @Test
    public void anErrorPageOrAnUnreachableServerReachesOnHttpResponseAsStatusMinus1() throws Exception {
        ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        String base = System.getProperty("poker.server");
        // The first request then gets an error page instead of JSON.
        System.setProperty("poker.server", base + "none/"); // answers 404 "not found"
        new HttpManger(activity, activity.baseHandler).httpRequest(5, null, BannerBean.class);
        AppRun.idleUntil(() -> activity.replies.size() >= 1);
        System.setProperty("poker.server", base);
        // Restores the base URL, then stops the server so the second request finds nothing
        // listening.
        server.stop();
        new HttpManger(activity, activity.baseHandler).httpRequest(6, null, UserBean.class);

        AppRun.idleUntil(() -> activity.replies.size() >= 2);
        assertEquals(Arrays.asList("5 -1 null", "6 -1 null"), activity.replies);
        assertEquals("网络错误", activity.msg);
    }
}
