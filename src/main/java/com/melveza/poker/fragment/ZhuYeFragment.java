/*
 * Home tab that shows API.BaseURL plus API.ShouYe in a JavaScript-bridge WebView. The layout and
 * the WebView are built once in onCreate, and onCreateView hands back that same view each time, so
 * the loaded page persists while the fragment lives. Before the page loads, the stored uid and
 * token become UID and TOKEN cookies and are passed to WebViewRegistUtil for bridge handlers.
 * CustomWebViewClient shows a loading dialog when a page starts, hides it when the page finishes,
 * and on a certificate error reveals NoNet_hint. callBack parses status and msg from a type-1
 * response into static fields readable from other classes.
 */
package com.melveza.poker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.melveza.poker.R;
import com.melveza.poker.activity.VidioActivity;
import com.melveza.poker.api.API;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZhuYeFragment extends Fragment implements PermissionListener, ResultCallBack {
    /**
     * isAdded, status and msg are static and shared by every instance. shouye_webview is this
     * instance's page, visible to other classes, and becomes null after onDestroy.
     */
    public static boolean isAdded = false;
    public WVJBWebView shouye_webview;
    public static int status;
    public static String msg;
    private View view;
    private String url = API.BaseURL + API.ShouYe;
    private String token;
    private String uid;
    private FrameLayout shouye_Framlayout;
    private Dialog dialog;
    private Typeface iconfont;
    private TextView NoNet_hint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflated with no parent in onCreate, which runs after the fragment is attached, so
        // getActivity is already set; the fragment keeps this view across view recreation.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.shouye_fragment, null, false);
        iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating, so inflater and container are
        // not used.
        return view;
    }

    private void init() {
        //加载错误
        NoNet_hint = view.findViewById(R.id.NoNet_hint);

        dialog = new MyLottiDialog().getInstance(getContext());
        token = SharedUtils.getData(getContext(), "token");
        uid = SharedUtils.getData(getContext(), "uid");
        shouye_Framlayout = view.findViewById(R.id.shouye_Framlayout);
        // Built on the application context, so the WebView holds no reference to the hosting
        // activity.
        shouye_webview = new WVJBWebView(getContext().getApplicationContext());
        // 0 is Color.TRANSPARENT, so the layout behind the WebView shows until the page paints.
        shouye_webview.setBackgroundColor(0);

        WebSettings settings = shouye_webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        shouye_webview.setScrollBarStyle(0);
        shouye_Framlayout.addView(shouye_webview);
        shouye_webview.getSettings().setJavaScriptEnabled(true);
        shouye_webview.setWebChromeClient(new WebChromeClient());
        // Below API 19 automatic image loading starts off and onPageFinished enables it, so images
        // are fetched only after the first page finishes.
        if (Build.VERSION.SDK_INT >= 19) {
            shouye_webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            shouye_webview.getSettings().setLoadsImagesAutomatically(false);
        }

        // One name=value pair per call; Java concatenates null as text, so a missing token still
        // produces the cookie "TOKEN=null".
        synCookies(getContext(), url, "UID=" + uid);
        synCookies(getContext(), url, "TOKEN=" + token);


        WebSettings webSettings = shouye_webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);

        shouye_webview.setWebViewClient(new CustomWebViewClient(shouye_webview));

        WebViewRegistUtil.getInstance().registerHandler(shouye_webview, getContext(), token, uid);

        // A software layer makes the WebView draw without hardware acceleration.
        shouye_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Loads last, after the cookies, client and bridge handlers are set, so the first request
        // carries the cookies.
        shouye_webview.loadUrl(url);
    }

    @Override
    public void onResume() {
        // The translucent flags are added before super.onResume; adding flags that are already
        // present changes nothing.
        initState();
        super.onResume();
    }

    private void initState() {
        //如果系统版本大于等于19
        if (Build.VERSION.SDK_INT >= 19) {
            //取得相应的Window
            Window window = getActivity().getWindow();
            //设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置导航栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Checks isShowing so repeated page starts show a single dialog; closeShowLoading likewise
     * does nothing when it is already hidden.
     */
    public void openShowLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeShowLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * createInstance must come before CookieSyncManager.getInstance, which otherwise throws. Every
     * exception is swallowed, so a failed write just leaves that cookie off.
     */
    public void synCookies(Context context, String url, String cookie) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        VidioActivity vidioActivity = new VidioActivity();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        VidioActivity vidioActivity = new VidioActivity();
    }

    /**
     * The loading dialog is closed, and this instance's WebView destroyed and its reference
     * cleared. Any code holding the fragment's shouye_webview must handle null from here on.
     */
    @Override
    public void onDestroy() {
        closeShowLoading();
        shouye_webview.removeAllViews();
        shouye_webview.destroy();
        shouye_webview = null;
        super.onDestroy();
    }

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            openShowLoading();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Has effect only below API 19; once image loading is on, later pages skip it. This
            // reads shouye_webview, which is null after onDestroy.
            if (!shouye_webview.getSettings().getLoadsImagesAutomatically()) {
                shouye_webview.getSettings().setLoadsImagesAutomatically(true);
            }
            closeShowLoading();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载并显示提示
            super.onReceivedSslError(webView, handler, error);
            // NoNet_hint belongs to the view built once in onCreate, and no code in this class
            // hides it again, so it stays visible on later loads.
            handler.cancel();
            NoNet_hint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callBack(String string, int type) {
        // Only type 1 is handled; any other code is ignored. Example: {"status":"1","msg":"ok"}
        // sets status to 1 and msg to "ok" and stores "ok" under "msg". A non-numeric status makes
        // parseInt throw, caught below, so both static fields keep their old values; status is
        // assigned before msg is read, so a missing msg leaves the new status beside the old msg.
        if (type == 1) {
            try {
                Log.e("--ZhuYe_是否登录-->", new JSONObject(string).getString("status"));
                status = Integer.parseInt(new JSONObject(string).getString("status"));
                msg = new JSONObject(string).getString("msg");
                SharedUtils.getSharedUtils().setData(getContext(), "msg", msg);
                Log.e("--ZhuYe_status-->", status + "");
                Log.e("--ZhuYe_msg-->", msg);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    //得到认证的视频流
    private void getVidioUrl() {
        // room_id and type come from the stored "roomID" and "viewID" values; the reply goes to
        // callBack as type 1, where its status and msg are parsed.
        Map<String, String> map = new HashMap<>();
        map.put("room_id", SharedUtils.getSharedUtils().getData(getContext(), "roomID"));
        map.put("type", SharedUtils.getSharedUtils().getData(getContext(), "viewID"));
        BaseActivity.getAsyn(getContext(), API.BaseApi + API.VidioUrl, map, this, 1);
    }
}
