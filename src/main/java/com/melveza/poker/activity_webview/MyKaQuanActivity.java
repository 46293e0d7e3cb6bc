/*
 * Opens the page named by the "guanzhu" intent extra in a bridge-enabled WebView, sending the
 * stored uid and token as cookies and to the bridge handlers. onCreate reads the address, init
 * pulls token and uid from SharedUtils and binds the views, and openWebView configures the
 * WebView, writes the cookies, attaches the inner clients and loads the page once. The clients
 * copy the page title and progress into the native header and progress bar. The back key walks web
 * history before the screen closes.
 */
package com.melveza.poker.activity_webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.utils.MyDialog;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;

public class MyKaQuanActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so a newer instance overwrites it; onCreate assigns it before openWebView reads it.
     */
    private static String Url;
    private WVJBWebView login_webview;
    private ImageView zhuce_back_tv;
    private TextView title;
    private Typeface typeface;
    private SharedUtils sharedUtils = SharedUtils.getSharedUtils();
    private ProgressBar login_progressBar;
    private Dialog dialog;
    private String token, uid;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Must precede openWebView, which writes the cookies for this address and loads it.
        Url = getIntent().getStringExtra("guanzhu");
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        init();
        openWebView();
    }

    private void init() {
        // token and uid are read once here and reused for the cookies and the bridge handlers.
        token = sharedUtils.getData(MyKaQuanActivity.this, "token");
        uid = sharedUtils.getData(MyKaQuanActivity.this, "uid");
        // Uses MyDialog, not MyLottiDialog as the other screens do; it is shown and hidden only
        // through openShowLoading and closeShowLoading.
        dialog = new MyDialog().getInstance(MyKaQuanActivity.this);
        zhuce_back_tv = findViewById(R.id.zhuce_back_tv);
        title = findViewById(R.id.title);
        //--实例化WVJBWebView相关内容--//
        login_webview = findViewById(R.id.login_webview);


        login_progressBar = findViewById(R.id.login_progressBar);

        zhuce_back_tv.setOnClickListener(this);
    }


    private void openWebView() {
        WebSettings webSettings = login_webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        login_webview.getSettings().setJavaScriptEnabled(true);

        // One cookie per call: with uid "42" this writes "UID=42" for Url, and a null value
        // becomes the text "null".
        synCookies(this, Url, "UID=" + uid);
        synCookies(this, Url, "TOKEN=" + token);

        login_webview.setWebViewClient(new CustomWebViewClient(login_webview));
        login_webview.setWebChromeClient(new MyWebChromeClient());
        //--根据需要注册handler--//
        WebViewRegistUtil.getInstance().registerHandler(login_webview, MyKaQuanActivity.this, token, uid);
        login_webview.loadUrl(Url);

    }

    public class CustomWebViewClient extends WVJBWebViewClient {
        public CustomWebViewClient(WVJBWebView wvjbWebView) {
            super(wvjbWebView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The transparent value is replaced at once by the black resource, so the WebView
            // shows black during loads.
            login_webview.setBackgroundColor(0); // 设置背景色
            login_webview.setBackgroundColor(getResources().getColor(R.color.black));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Copies the finished page's title into the native header.
            title.setText(view.getTitle());
            login_webview.setBackgroundColor(0); // 设置背景色
            login_webview.setBackgroundColor(getResources().getColor(R.color.black));
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            login_webview.setBackgroundColor(0); // 设置背景色
            login_webview.setBackgroundColor(getResources().getColor(R.color.black));
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress below 100 shows and sets the bar, e.g. 30 shows 30; 100 hides it.
            if (newProgress != 100) {
                login_progressBar.setVisibility(View.VISIBLE);
                login_progressBar.setProgress(newProgress);
                login_webview.setBackgroundColor(0); // 设置背景色
                login_webview.setBackgroundColor(getResources().getColor(R.color.black));
            } else if (newProgress == 100 || newProgress == 0) {
                login_progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void openShowLoading() {
        // The isShowing checks in these two methods make repeated show or dismiss calls do
        // nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeShowLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce_back_tv:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops WebView history; only when there is none does the default Activity
        // handling take the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && login_webview.canGoBack()) {

            login_webview.goBack();// 返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // 同步一下cookie
    public void synCookies(Context context, String url, String cookie) {
        try {
            // createInstance must come before CookieSyncManager.getInstance; exceptions are
            // swallowed, so a failed cookie write is silent.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {

        }
    }


    @Override
    protected void onResume() {
        // The translucent flags are applied before super.onResume on each return to the
        // foreground.
        initState();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onRestart() {
        // Only delegates to super; unlike MyChongZhiActivity, the page is not reloaded after a
        // restart.
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Removes child views, then destroys the WebView, before super.onDestroy.
        login_webview.removeAllViews();
        login_webview.destroy();
        System.gc();
        super.onDestroy();
    }


    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Adds the translucent status and navigation flags on API 19 and above.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);   // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  //透明导航栏
        }
    }


}
