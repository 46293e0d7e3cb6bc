/*
 * Walks an order from the wallet web page into PayActivity and pays it. It checks the screen, the
 * user's masonry balance on the server (100 before, 160 after the 60 package) and the broadcasts
 * sent. openOrder signs in through the login page and stores uid and token where the app reads
 * them. It then opens the wallet page in CommonWebActivity, posts the order form itself and passes
 * the reply to the page bridge as a pay message, which starts PayActivity. Alipay's answer is
 * switched by PayTask.answerPaidForTests. WeChat results are delivered by building
 * WXPayEntryActivity with a response intent.
 */
package com.melveza.poker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.AppRun;
import com.melveza.poker.R;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A12: the wallet page's order, paid from PayActivity with Alipay or WeChat against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String uid, token;
    private ActivityController<CommonWebActivity> wallet;

    @After
    public void unpaid() {
        // Resets the static Alipay switch so a paid answer does not carry into the next test.
        PayTask.answerPaidForTests = false;
    }

    private JsonObject http(String url, String form) throws Exception {
        // Missing credentials are sent as empty strings, since AppRun.http skips only null header
        // values.
        return JsonParser.parseString(AppRun.http(url, form, "uid", uid == null ? "" : uid, "token",
                token == null ? "" : token)).getAsJsonObject();
    }

    private long masonry() throws Exception {
        // Reads results.masonry from the request-6 URL; this is the balance the asserts compare.
        return http(GlobalConstants.initUrl(6), null).getAsJsonObject("results").get("masonry").getAsLong();
    }

    /** Signs in, opens the wallet page, posts its order form and hands the bridge the page's pay message. */
    private PayActivity openOrder(String phone) throws Exception {
        JsonObject user = JsonParser.parseString(AppRun.pageLogin(phone)).getAsJsonObject();
        uid = user.get("uid").getAsString();
        token = user.get("token").getAsString();
        SharedPreferenceUtil.getInstance(app).putString("uid", uid);
        SharedPreferenceUtil.getInstance(app).putString("token", token);

        Intent page = new Intent(app, CommonWebActivity.class)
                .putExtra("webUrl", GlobalConstants.initWebUrl(app, 14, null));
        wallet = Robolectric.buildActivity(CommonWebActivity.class, page).setup();
        JsonObject order = http("page/order?uid=" + uid + "&token=" + token, "package=60");
        // status and msg are dropped so that only the order fields are passed as the message data.
        order.remove("status");
        order.remove("msg");
        WVJBWebView web = wallet.get().findViewById(R.id.common_web);
        // Gives the bridge a page message envelope: handler name pay, the order as data and a
        // callback id.
        web.handleMessageFromPage("{\"handlerName\":\"pay\",\"data\":" + order + ",\"callbackId\":\"cb1\"}");
        Intent pay = shadowOf(wallet.get()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The wallet is paused and stopped before PayActivity is built in its place.
        wallet.pause().stop();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        assertEquals("60钻石", text(activity, R.id.pay_name));
        assertEquals("¥6", text(activity, R.id.pay_price));
        // The 30-minute countdown starts when PayActivity opens; the first test runs it down to
        // the end.
        assertEquals("30:00", text(activity, R.id.pay_count_down));
        return activity;
    }

    private static String text(PayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean paidPanel(PayActivity activity) {
        return activity.findViewById(R.id.pay_success_ll).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.pay_prepare_ll).getVisibility() == View.GONE;
    }

    @Test
    public void alipayPaysOnlyWhenPayTaskAnswersPaid_andTheCountdownClosesTheScreen() throws Exception {
        PayActivity pay = openOrder("13900001201");
        pay.findViewById(R.id.pay_ali_ll).performClick();

        pay.findViewById(R.id.pay_btn).performClick();
        // With answerPaidForTests still false, the Alipay attempt ends with the pay_quit toast and
        // the balance stays at 100.
        AppRun.idleUntil(() -> app.getString(R.string.pay_quit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.pay_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(paidPanel(pay));
        assertEquals(100, masonry());

        PayTask.answerPaidForTests = true;
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.idleUntil(() -> paidPanel(pay));
        assertTrue(paidPanel(pay));
        assertEquals("成功60钻石", text(pay, R.id.pay_success_txt));
        assertEquals(160, masonry());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.boardCast.web_reload".equals(i.getAction())));

        // Advancing the looper clock 29 minutes leaves 01:00; one more minute ends the countdown
        // and finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.MINUTES);
        assertEquals("01:00", text(pay, R.id.pay_count_down));
        assertFalse(pay.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertTrue(pay.isFinishing());
    }

    /** What WeChat sends back to WXPayEntryActivity, as the SDK's handleIntent reads it. */
    private Intent fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // handleIntent reads the response from these extras; the appid in content matches the id
        // WXPayEntryActivity registers with.
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    private static boolean sentToWeChat() {
        // An attempted send is detected by the SDK's log line that starts with sendReq.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq"));
    }

    @Test
    public void weChatPaysWhenWeChatHandsBackSuccess() throws Exception {
        PayActivity pay = openOrder("13900001202");
        pay.findViewById(R.id.pay_btn).performClick();
        // No WeChat package is installed yet, so tapping pay only shows the wx_install toast.
        assertEquals(app.getString(R.string.wx_install), ShadowToast.getTextOfLatestToast());
        // a success for an order never sent to WeChat (no request 29): request 30 is refused, its msg shown
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup();
        AppRun.idleUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(paidPanel(pay));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("0102")}; // not WeChat's own: sendReq refuses it
        shadowOf(app.getPackageManager()).installPackage(weChat);
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.idleUntil(() -> sentToWeChat());
        assertTrue(sentToWeChat());

        // errCode -2 is the SDK's user-cancel code, so WXPayEntryActivity sends no broadcast;
        // after a second the paid panel is still hidden and the balance is still 100.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup();
        AppRun.idleUntil(() -> false, 1000);
        assertFalse(paidPanel(pay));
        assertEquals(100, masonry());

        // errCode 0 is ERR_OK, so the pay-success broadcast reaches PayActivity, which has now
        // sent its order to WeChat; the order is paid and the balance rises to 160.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup();
        AppRun.idleUntil(() -> paidPanel(pay));
        assertTrue(paidPanel(pay));
        assertEquals("成功60钻石", text(pay, R.id.pay_success_txt));
        assertEquals(160, masonry());
    }
}
