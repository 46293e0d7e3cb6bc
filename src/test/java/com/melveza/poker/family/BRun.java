package com.melveza.poker.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;
import com.tencent.imcore.Relay;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Family B runs: a user signed in through the local login page, the B bridge, the server's HTTP API. */
final class BRun {

    private BRun() {
    }

    /** Signs in on the login page and keeps the session as B's login handler does. */
    static JSONObject signIn(Context context, String phone) throws Exception {
        return com.melveza.poker.activity_webview.BRun.signIn(context, phone);
    }

    /** Hands a B page's bridge message to the page's WebView in page; returns the screen it starts. */
    static Intent bridge(Activity page, String handler, String data) throws Exception {
        WVJBWebView web = new WVJBWebView(page);
        WebViewRegistUtil.getInstance().registerHandler(web, page, SharedUtils.getData(page, "token"),
                SharedUtils.getData(page, "uid"));
        web.handleMessageFromPage("{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}");
        idleUntil(() -> false, 100);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The signed-in user's profile on the server (B endpoint "user"). */
    static JSONObject user(JSONObject signedIn) throws Exception {
        return com.melveza.poker.activity_webview.BRun.user(signedIn);
    }

    /** A request to the server's IM relay, as another member's IM client makes it. */
    static JSONObject relay(String op, JSONObject body) throws Exception {
        return new JSONObject(AppRun.http("im/" + op, body.toString()));
    }

    /** True once the app's IM sign-in (Tecent_LogIn_Utils) has succeeded `count` times. */
    static boolean imSignedIn(int count) {
        return ShadowLog.getLogsForTag("0000000000").stream().filter(l -> l.msg.equals("000000000")).count() >= count;
    }

    /** Waits until the IM requests made so far are answered (the IM relay client runs them one by one). */
    static void imSettled() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        Relay.inBackground(() -> done.set(true));
        idleUntil(done::get);
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition, 5000);
    }

    /**
     * Runs the main looper, its clock going forward, until the condition holds. The choreographer
     * is paused: the room's red-packet animation loops forever, and an unpaused choreographer runs
     * its frames at once, so the looper would never be idle.
     */
    static void idleUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        for (long waited = 0; waited < maxMillis && !condition.getAsBoolean(); waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
