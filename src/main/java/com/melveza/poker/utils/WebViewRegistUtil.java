/*
 * Registers named JavaScript bridge handlers on a WVJBWebView so that web pages can ask the native
 * app to open screens, store a login, show toasts or a loading dialog, change a title, hide the
 * main tab bar, or read the user's uid and token. One shared instance keeps the context, token,
 * uid and loading dialog from the latest registerHandler call. Each handler closure captures the
 * parameters of its own call. Handlers read the page's payload as JSON, or map it into beans with
 * Gson, act on it, and some reply through the bridge callback with a small JSON object.
 * openShowLoading and closeShowLoading act on the stored dialog, so registerHandler must have run
 * first.
 */
package com.melveza.poker.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.R;
import com.melveza.poker.activity.FamilyActivity;
import com.melveza.poker.activity.FamilyPlayActivity;
import com.melveza.poker.activity.MainActivity;
import com.melveza.poker.activity.PayActivity;
import com.melveza.poker.activity.VidioActivity;
import com.melveza.poker.activity_webview.LoginActivity;
import com.melveza.poker.activity_webview.MyChongZhiActivity;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.LoginBean;
import com.melveza.poker.bean.PayBean;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.largeimages.LargeImageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewRegistUtil {
    /**
     * Created eagerly and shared by every caller, so each registerHandler call overwrites the
     * context, token, uid and dialog fields left by the previous one.
     */
    private static final WebViewRegistUtil webUtil = new WebViewRegistUtil();
    private Context context;
    private SharedUtils sharedUtils = SharedUtils.getSharedUtils();
    private LinearLayout layout;
    private String token;
    private String uid;
    private int status;
    private String msg;
    private Dialog dialog;

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private WebViewRegistUtil() {
        super();
    }

    public static WebViewRegistUtil getInstance() {
        return webUtil;
    }

    /**
     * The anonymous handlers below refer to the parameters context, token, uid and webView, which
     * shadow the fields of the same names. Each web view's handlers therefore keep the values
     * passed when it was registered, even after another web view registers.
     */
    public void registerHandler(WVJBWebView webView, final Context context,String token,String uid) {
        this.context = context;
        this.token = token;
        this.uid = uid;

        // A new loading dialog is built for every registration; it is also stored in the field so
        // that openShowLoading and closeShowLoading have a target.
        final Dialog loading = new MyLottiDialog().getInstance(context);
        dialog = loading;
        //跳转到家族直播
        webView.registerHandler("familyPlay", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","familyPlay=======");
                // A null payload is ignored. A payload without a "url" string makes getString
                // throw, the catch swallows it, and no screen opens.
                if (data != null){
                    Log.e("---familyPlay---->",data.toString());

                    try {
                        Intent intent = new Intent(context, FamilyPlayActivity.class);
                        // The page URL travels under the extra key "guanzhu"; popUp below uses the
                        // same key for PublicWebview_activity.
                        intent.putExtra("guanzhu",new JSONObject(data.toString()).getString("url"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //开启WebView
        webView.registerHandler("popUp", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","popUp=======");
                if (data != null){
                    Log.e("---popUp-----",data.toString());

                    try {
                        Intent intent = new Intent(context, PublicWebview_activity.class);
                        intent.putExtra("guanzhu",new JSONObject(data.toString()).getString("url"));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //跳转到直播界面play
        webView.registerHandler("play", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","play=======");
                if (data!=null){
                    Log.e("---play-----",data.toString());

                    try {
                        // Guests are sent to LoginActivity instead of the player.
                        Boolean islogin = sharedUtils.getBoolean(context, "islogin");
                        if (islogin){
                            Intent intent = new Intent(context,VidioActivity.class);
                            Log.e("---roomID-----",new JSONObject(data.toString()).getString("roomID"));
                            Log.e("---viewID-----",new JSONObject(data.toString()).getString("viewID"));

                            // roomID and viewID go through SharedUtils rather than the intent.
                            // Each getString parses the payload again; if only viewID is missing,
                            // roomID has already been saved when the exception skips
                            // startActivity.
                            sharedUtils.setData(context,"roomID",new JSONObject(data.toString()).getString("roomID"));
                            sharedUtils.setData(context,"viewID",new JSONObject(data.toString()).getString("viewID"));
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //关闭页面close
        webView.registerHandler("close", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // Only logs; no page is closed here.
                Log.e("========","close=======");
            }
        });
        //刷新reload
        webView.registerHandler("reload", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // Only logs the payload; nothing is reloaded.
                Log.e("---reload-----",String.valueOf(data));
            }
        });
        //修改title
        webView.registerHandler("setTitle", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","setTitle=======");
                if (data != null){
                    Log.e("---setTitle-----",data.toString());

                    try {
                        // Writes to a static TextView on PublicWebview_activity. Only
                        // JSONException is caught, so this runs only when that field has been set.
                        PublicWebview_activity.title.setText(new JSONObject(data.toString()).getString("title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //显示图片showImages
        webView.registerHandler("showImages", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","showImages=======");
                if (data != null){
                    Log.e("---showImages-----",data.toString());
                    // The raw payload string is handed over unparsed as the "list" extra;
                    // LargeImageActivity must parse it.
                    Intent intent = new Intent(context, LargeImageActivity.class);
                    intent.putExtra("list",data.toString());
                    context.startActivity(intent);
                }
            }
        });
        //支付金额
        webView.registerHandler("pay", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","pay=======");
                Gson gson = new Gson();
                if (data != null){
                    // Gson maps the payload onto PayBean. tid is turned into a String with + "",
                    // and the whole raw payload is also passed as "data" next to the separate
                    // fields.
                    final PayBean payBean = gson.fromJson(data.toString(), PayBean.class);
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("detail",payBean.getDetail());
                    intent.putExtra("price",payBean.getPrice());
                    intent.putExtra("tid",payBean.getTid() + "");
                    intent.putExtra("type",payBean.getType());
                    intent.putExtra("data", data.toString());
                    context.startActivity(intent);

                }
                // This reply is built and sent whether or not a payment screen was opened, and it
                // holds the same fixed values every time.
                JSONObject jsonObject = new JSONObject();

                try {
                    Log.e("---->>pay",String.valueOf(data));
                    jsonObject.put("errCode", 1);
                    jsonObject.put("msg", "网络错误");
                    jsonObject.put("status", "1");
                    if (callback != null) {
                        callback.callback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //family 开启家族activity
        webView.registerHandler("family", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","family=======");
                if (data != null){
                    Log.e("---family-----",data.toString());

                    try {
                        // Same login gate as play: a guest goes to LoginActivity, and a missing
                        // "hid" key throws before any screen starts.
                        Boolean islogin = sharedUtils.getBoolean(context, "islogin");
                        if (islogin){
                            Intent intent = new Intent(context,FamilyActivity.class);

                            intent.putExtra("hid",new JSONObject(data.toString()).getString("hid"));
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //关注followed，可以考虑使用
        webView.registerHandler("followed", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","followed=======");
                // Only logs the payload and sends no reply.
                if (data != null){
                    Log.e("---followed-----",data.toString());
                }
            }
        });
        //confirm弹窗
        webView.registerHandler("confirm", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","confirm=======");
                if (data != null){
                    Log.e("---followed-----",data.toString());
                }
                // Replies action "1" at once without showing any native dialog, so the page always
                // takes the confirming branch.
                if (callback != null){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("action","1");
                        callback.callback(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        //hideTabBar隐藏首页tab
        webView.registerHandler("hideTabBar", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","hideTabBar=======");
                if (data != null){
                    Log.e("---hideTabBar-----",data.toString());
                    try {
                        // getBoolean throws when "invisible" is absent, and then
                        // MainActivity.isHide is not called. The "hideBar" preference is read only
                        // for the log line and does not affect the result.
                        Boolean isHide = new JSONObject(data.toString()).getBoolean("invisible");
                        Log.e("--是否隐藏---->",sharedUtils.getBoolean(context,"hideBar") + "");
                        MainActivity.isHide(isHide);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Status "0" is returned even when the payload was null or could not be parsed.
                if (callback != null){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status","0");
                        callback.callback(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //显示加载框showLoading
        webView.registerHandler("showLoading", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("---showLoading-----",String.valueOf(data));
                try {
                    // String.valueOf turns a null payload into "null", which fails JSON parsing,
                    // so a null request gets no reply and the dialog is left as it was.
                    Boolean isVisible = new JSONObject(String.valueOf(data)).getBoolean("visible");
                    dialog = loading; // the dialog of this page's screen, not of the last one registered
                    if (isVisible) {
                        openShowLoading();
                    } else {
                        closeShowLoading();
                    }
                    // The reply is sent only after the dialog has been shown or dismissed; a parse
                    // failure skips both the toggle and the reply.
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status", "1");
                        callback.callback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //获取用户信息getUserInfo
        webView.registerHandler("getUserInfo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","getUserInfo=======");
                int loginStatus = 0;
                // Only the app's own pages are told who the user is.
                boolean isAppPage = GlobalConstants.isAppHost(webView.getUrl());
                // Because of the short-circuit, the login flag is not read for other hosts. A
                // logged-in user on a foreign page gets status "0" with an empty uid and token.
                Boolean islogin = isAppPage && sharedUtils.getBoolean(context, "islogin");
                if (islogin){
                    loginStatus = 1;
                }else {
                    loginStatus = 0;
                }

                if (data != null){
                    Log.e("---getUserInfo-----",data.toString());
                }
                if (callback != null){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject results = new JSONObject();

                        // uid and token are the values captured at registration, not the ones a
                        // later login handler writes to SharedUtils.
                        results.put("uid",isAppPage ? uid : "");
                        results.put("token",isAppPage ? token : "");

                        // Status is sent as the string "1" or "0", not as a number.
                        jsonObject.put("status",loginStatus+"");
                        jsonObject.put("results",results);

                        Log.e("---getUserInfo-----",jsonObject.optString("status"));

                        callback.callback(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //makeToast弹窗
        webView.registerHandler("makeToast", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","makeToast=======");
                if (data != null){
                    Log.e("---makeToast-----",data.toString());
                    try {
                        // Shows the payload's "content" string; without that key the exception is
                        // caught and no toast appears.
                        Toast.makeText(context, new JSONObject(data.toString()).getString("content"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //登录
        webView.registerHandler("login", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","login=======");
                if (data != null){

                    Gson gson = new Gson();
                    // Gson maps the payload onto LoginBean. Token, uid and usersig are saved and
                    // islogin is set to true, so play and family let the user through afterwards.
                    // The uid and token captured by getUserInfo on registered web views change
                    // only when registerHandler runs again.
                    LoginBean userInfoBean = gson.fromJson(data.toString(), LoginBean.class);

                    sharedUtils.setData(context,"token", userInfoBean.getToken());
                    sharedUtils.setData(context,"uid",userInfoBean.getUid());
                    sharedUtils.setBooloean(context,"islogin",true);
                    sharedUtils.setData(context, "usersig", userInfoBean.getUsersig());

                    // Opens MainActivity from the handler's own context, then shows the success
                    // toast.
                    context.startActivity(new Intent(context, MainActivity.class));
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //复制
        webView.registerHandler("copy", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                Log.e("========","copy=======");
                if (data != null){
                    // Only logs the payload; nothing is copied to the clipboard here.
                    Log.e("---->>copy",data.toString());
                }
            }
        });
    }

    /**
     * Shows the loading dialog that was last assigned to the field, and does nothing if it is
     * already showing. Before any registerHandler call the field is null and this throws a
     * NullPointerException.
     */
    public void openShowLoading() {
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Mirror of openShowLoading: dismisses only a showing dialog, with the same need for
     * registerHandler to have run first.
     */
    public void closeShowLoading() {
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Builds an AlertDialog from the chongzhi_dialog layout, with its text read from the "msg"
     * entry in SharedUtils rather than from the msg field. The local dialog variable shadows the
     * field, so the loading dialog is not touched.
     */
    private void chongzhiDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.chongzhi_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        TextView chongzhi_content_dialog = view.findViewById(R.id.chongzhi_content_dialog);
        chongzhi_content_dialog.setText(sharedUtils.getData(context,"msg"));

        TextView chongzhi_shengji_dialog = view.findViewById(R.id.chongzhi_shengji_dialog);
        TextView chongzhi_quxiao_dialog = view.findViewById(R.id.chongzhi_quxiao_dialog);

        // The upgrade button closes the dialog first and then opens MyChongZhiActivity with
        // API.BaseURL + API.ChongZhi under the same "guanzhu" key the other web screens use.
        chongzhi_shengji_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context,MyChongZhiActivity.class);
                intent.putExtra("guanzhu", API.BaseURL + API.ChongZhi);
                context.startActivity(intent);
            }
        });

        // The cancel button only dismisses the dialog.
        chongzhi_quxiao_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Holds the listener given through setStartVodioInterface; it stays null until that setter is
     * called.
     */
    private StartVodioInterface startVodioInterface;

    public void setStartVodioInterface(StartVodioInterface startVodioInterface) {
        this.startVodioInterface = startVodioInterface;
    }

    /**
     * Callback with a single method and no arguments, supplied by a caller through
     * setStartVodioInterface.
     */
    public interface StartVodioInterface{
        void startVodio();
    }
}
