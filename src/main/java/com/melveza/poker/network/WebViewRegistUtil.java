/*
 * Bridges JavaScript calls from a WVJBWebView page into native app actions: login-gated navigation
 * to video, circle, payment and image screens, toasts, a confirm dialog, a reload broadcast and a
 * user-info reply. One shared instance comes from getInstance, and registerHandler stores the
 * context and attaches every handler under its bridge name to the given web view. Each handler
 * runs later, when the page calls that name; it reads the payload through data.toString() and
 * reads login state, uid and token from SharedPreferenceUtil. Only getUserInfo answers through the
 * callback, while the others start activities or show UI, and their JSON failures are caught and
 * printed instead of reaching the page.
 */
package com.melveza.poker.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.R;
import com.melveza.poker.activity.BrowseImageActivity;
import com.melveza.poker.activity.CircleActivity;
import com.melveza.poker.activity.CommonWebActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.PayActivity;
import com.melveza.poker.activity.VideoActivity;
import com.melveza.poker.activity.VideoPlayActivity;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewRegistUtil {
    private final static String TAG = "WebViewRegistUtil";
    /**
     * All handlers share this field, and each registerHandler call overwrites it. Handlers
     * registered on an earlier web view therefore start activities and read preferences through
     * the most recently registered context.
     */
    private Context mContext;

    /**
     * Lazily created singleton that stays null until the first getInstance call.
     */
    private static WebViewRegistUtil mWebUtils = null;

    /**
     * The unsynchronized null test skips locking once the instance exists. The second test inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static WebViewRegistUtil getInstance() {
        if (mWebUtils == null) {
            synchronized (WebViewRegistUtil.class) {
                if (mWebUtils == null) {
                    mWebUtils = new WebViewRegistUtil();
                }
            }
        }
        return mWebUtils;
    }

    /**
     * Sets mContext before adding any handler because every handler reads it when the page later
     * invokes it. A bridge name has no native handler until this has run for that web view.
     */
    public void registerHandler(Context context, final WVJBWebView webView) {
        mContext = context;
        registerPlay(webView);
        registerPopUp(webView);
        registerFamilyPlay(webView);
        registerShowImages(webView);
        registerToast(webView);
        registerFamily(webView);
        registerPay(webView);
        registerGetUserInfo(webView);
        registerAlert(webView);
        registerInfromUpper(webView);
        registerConfirm(webView);
    }

    private void registerConfirm(final WVJBWebView webView) {
        // Expects title, content, btn_left and btn_right in the payload; getString throws if any
        // key is missing, so no dialog appears in that case.
        webView.registerHandler("confirm", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web confirm data :" + data.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String title = jsonObject.getString("title");
                        String content = jsonObject.getString("content");
                        String btn_left = jsonObject.getString("btn_left");
                        String btn_right = jsonObject.getString("btn_right");
                        // The dialog is built on MainActivity's static context, while the
                        // navigation from its button below uses mContext.
                        CustomDialog.Builder builder = new CustomDialog.Builder
                                (MainActivity.mContext);
                        builder.setTitle(title);
                        builder.setMessage(content);
                        // The right-hand text becomes the positive button, which only closes the
                        // dialog.
                        builder.setPositiveButton(btn_right, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The left-hand text becomes the negative button, tinted with
                        // custom_btn_txt_red. It is the button that acts: it closes the dialog and
                        // then opens the recharge web page.
                        builder.setNegativeButton(btn_left, HelperUtil.getColor(R.color
                                .custom_btn_txt_red), new DialogInterface
                                .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(mContext, CommonWebActivity.class);
                                intent.putExtra("title", "我的充值");
                                // initWebUrl builds the page address from the context, the code 14
                                // and an empty extra part. The title extra is the fixed label the
                                // CommonWebActivity shows.
                                intent.putExtra("webUrl", GlobalConstants.initWebUrl(mContext, 14, ""));
                                mContext.startActivity(intent);
                            }
                        });
                        builder.create().show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only logs the payload: nothing is shown to the user and the callback is never answered.
     */
    private void registerAlert(final WVJBWebView webView) {
        webView.registerHandler("alert", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web alert data :" + data.toString());
                }
            }
        });
    }

    /**
     * Any non-null payload, whatever it holds, triggers a broadcast with action
     * com.boardCast.web_reload for receivers elsewhere in the app. The payload itself is only
     * logged.
     */
    private void registerInfromUpper(final WVJBWebView webView) {
        webView.registerHandler("infromUpper", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web infromUpper data :" + data.toString());
                    Intent intent = new Intent("com.boardCast.web_reload");
                    mContext.sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Replies even when data is null because the reply does not depend on the request. For
     * example, a page off the app host gets status "0" with empty uid and token, while an app page
     * with isLogin true gets status "1" and the stored uid and token.
     */
    private void registerGetUserInfo(final WVJBWebView webView) {
        webView.registerHandler("getUserInfo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web getUserInfo data :" + data.toString());
                }

                try {
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject results = new JSONObject();
                        // Only the app's own pages are told who the user is.
                        boolean isAppPage = GlobalConstants.isAppHost(webView.getUrl());
                        // Login status is also forced false off the app host, so a foreign page
                        // cannot learn the login state either.
                        boolean isLogin = isAppPage && SharedPreferenceUtil.getInstance(mContext).getBoolean("isLogin", false);
                        results.put("uid", isAppPage ? SharedPreferenceUtil.getInstance(mContext).getString(
                                "uid", "") : "");
                        results.put("token", isAppPage ? SharedPreferenceUtil.getInstance(mContext).getString(
                                "token", "") : "");
                        // Status is sent as the string "1" or "0", not as a JSON boolean.
                        jsonObject.put("status", isLogin ? "1" : "0");
                        jsonObject.put("results", results);
                        // the token must not end up in the log
                        LogUtil.d(TAG, "web getUserInfo callback status :" + jsonObject.optString("status"));
                        callback.callback(jsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The raw payload string is passed unparsed as the "data" extra, leaving PayActivity to
     * interpret it.
     */
    private void registerPay(final WVJBWebView webView) {
        webView.registerHandler("pay", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web pay data :" + data.toString());
                    try {
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("data", data.toString());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logged-in users get CircleActivity with the payload's hid as anchor_id. A missing hid makes
     * getString throw, the catch prints it and nothing opens. Logged-out users are sent to
     * LoginActivity without the payload.
     */
    private void registerFamily(final WVJBWebView webView) {
        webView.registerHandler("family", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web family data :" + data.toString());
                    try {
                        boolean isLogin = SharedPreferenceUtil.getInstance(mContext).getBoolean("isLogin", false);
                        if (isLogin) {
                            Intent intent = new Intent(mContext, CircleActivity.class);
                            intent.putExtra("anchor_id", new JSONObject(data.toString()).getString("hid"));
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the payload's content field as a toast; a payload without content throws and shows
     * nothing.
     */
    private void registerToast(final WVJBWebView webView) {
        webView.registerHandler("makeToast", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web makeToast data :" + data.toString());
                    try {
                        ToastUtil.show(mContext, (new JSONObject(data.toString())).getString("content"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The whole payload string goes to BrowseImageActivity as ImageUrl without parsing.
     */
    private void registerShowImages(final WVJBWebView webView) {
        webView.registerHandler("showImages", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web showImages data :" + data.toString());
                    try {
                        Intent intent = new Intent(mContext, BrowseImageActivity.class);
                        intent.putExtra("ImageUrl", data.toString());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requires a url field, whose value becomes videoUrl for VideoPlayActivity. No login check is
     * made here, unlike play and family.
     */
    private void registerFamilyPlay(final WVJBWebView webView) {
        webView.registerHandler("familyPlay", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web familyPlay data :" + data.toString());
                    try {
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("videoUrl", (new JSONObject(data.toString())).getString("url"));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void registerPopUp(final WVJBWebView webView) {
        webView.registerHandler("popUp", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web popUp data :" + data.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String url = jsonObject.getString("url");
                        // optString returns an empty string when login is absent, so only a
                        // missing or empty login opens the page. Any other value, including "0" or
                        // "false", sends the user to LoginActivity and ignores the url.
                        String login = jsonObject.optString("login");
                        if (login.isEmpty()) {
                            Intent intent = new Intent(mContext, CommonWebActivity.class);
                            String token = SharedPreferenceUtil.getInstance(mContext).
                                    getString("token", "");
                            String uid = SharedPreferenceUtil.getInstance(mContext).
                                    getString("uid", "");
                            // UID and TOKEN cookies are synced only for app-host URLs before the
                            // page opens, so other sites get no credentials. The activity is still
                            // started for those other sites.
                            if (GlobalConstants.isAppHost(url)) {
                                GlobalConstants.syncCookie(mContext, url, "UID=" + uid);
                                GlobalConstants.syncCookie(mContext, url, "TOKEN=" + token);
                            }
                            intent.putExtra("webUrl", url);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void registerPlay(final WVJBWebView webView) {
        webView.registerHandler("play", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web play data :" + data.toString());
                    // Login is checked before the JSON is parsed, so logged-out users reach
                    // LoginActivity even when the data is malformed.
                    boolean isLogin = SharedPreferenceUtil.getInstance(mContext).getBoolean("isLogin", false);
                    if (isLogin) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            // optString yields empty strings for a missing roomID or viewID, so
                            // VideoActivity can be started with blank IDs.
                            String roomID = jsonObject.optString("roomID");
                            String viewID = jsonObject.optString("viewID");
                            Intent intent = new Intent(mContext, VideoActivity.class);
                            intent.putExtra("roomID", roomID);
                            intent.putExtra("viewID", viewID);
                            mContext.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);

                    }

                } else {
                    // This handler is the only one that reacts to a null payload, by showing this
                    // toast; the other handlers ignore null without any feedback.
                    ToastUtil.show(mContext, "H5 response is NULL !");
                }
            }
        });
    }
}
