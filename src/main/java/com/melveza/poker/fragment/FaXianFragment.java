/*
 * Shows the page at API.BaseURL plus API.FaXian inside a JavaScript-bridge WebView that init
 * builds in code each time the fragment's view is created. Before the page is requested, the
 * stored uid and token are written as UID and TOKEN cookies for that URL and passed to
 * WebViewRegistUtil for bridge handlers, so the first request already carries them.
 * CustomWebViewClient ties page loading to one loading dialog, shown when a page starts and
 * dismissed when it finishes, and paints the WebView black on each page event. onDestroy closes
 * the dialog and destroys the WebView.
 */
package com.melveza.poker.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.melveza.poker.R;
import com.melveza.poker.api.API;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;

public class FaXianFragment extends Fragment {

    private View view;
    private WVJBWebView faxian_webview;
    /**
     * Built once when the fragment object is created; the same string is both the cookie URL and
     * the page that init loads.
     */
    private String url = API.BaseURL + API.FaXian;
    private String token;
    private String uid;
    private FrameLayout faxian_Framlayout;
    private Dialog dialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.faxian_fragment, container, false);
        // init reads the view field, so the inflate above must run first.
        init();
        return view;
    }

    private void init() {
        token = SharedUtils.getData(getContext(), "token");
        uid = SharedUtils.getData(getContext(), "uid");

        // One dialog per view creation; openShowLoading and closeShowLoading check isShowing, so
        // repeated page starts, such as redirects, show it only once, and an extra finish does
        // nothing.
        dialog = new MyLottiDialog().getInstance(getContext());
        faxian_Framlayout = view.findViewById(R.id.faxian_Framlayout);
        // The WebView is built on the application context, so it holds no reference to the hosting
        // activity. It is added to the FrameLayout in code rather than declared in the layout. A
        // WebView left from an earlier view of this fragment is destroyed first.
        if (faxian_webview != null) {
            faxian_webview.destroy();
        }
        faxian_webview = new WVJBWebView(getContext().getApplicationContext());
        WebSettings settings = faxian_webview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 0 equals View.SCROLLBARS_INSIDE_OVERLAY.
        faxian_webview.setScrollBarStyle(0);
        faxian_Framlayout.addView(faxian_webview);
        faxian_webview.getSettings().setJavaScriptEnabled(true);

        faxian_webview.setWebChromeClient(new WebChromeClient());
        // On API 19 and later images load with the page; below that, automatic image loading
        // starts off and onPageFinished turns it on, so images are fetched only after the first
        // page finishes.
        if (Build.VERSION.SDK_INT >= 19) {
            faxian_webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            faxian_webview.getSettings().setLoadsImagesAutomatically(false);
        }
        WebSettings webSettings = faxian_webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setCookie takes one name=value pair per call, hence two calls. Java concatenates null as
        // text, so a missing uid gives the cookie "UID=null".
        synCookies(getContext(), url, "UID=" + uid);
        synCookies(getContext(), url, "TOKEN=" + token);
        faxian_webview.setWebViewClient(new CustomWebViewClient(faxian_webview));

        WebViewRegistUtil.getInstance().registerHandler(faxian_webview, getContext(), token, uid);
        // Loads last, after the cookies, client and bridge handlers are in place, so the first
        // request and its callbacks already use them.
        faxian_webview.loadUrl(url);
    }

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
     * createInstance must run before CookieSyncManager.getInstance, which otherwise throws. Every
     * exception is swallowed, so a failed write only means the page loads without that cookie.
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

    /**
     * The loading dialog is closed and the WebView torn down before super.onDestroy. The field is
     * then null, so nothing may touch faxian_webview after this point.
     */
    @Override
    public void onDestroy() {
        closeShowLoading();
        faxian_webview.removeAllViews();
        faxian_webview.destroy();
        faxian_webview = null;
        super.onDestroy();

    }

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the last color set remains, so the WebView ends black. getResources needs the
            // fragment to be attached, and these callbacks read faxian_webview, which is null
            // after onDestroy.
            faxian_webview.setBackgroundColor(0);
            faxian_webview.setBackgroundColor(getResources().getColor(R.color.black));
            openShowLoading();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            faxian_webview.setBackgroundColor(0);
            faxian_webview.setBackgroundColor(getResources().getColor(R.color.black));
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            faxian_webview.setBackgroundColor(0);
            faxian_webview.setBackgroundColor(getResources().getColor(R.color.black));
            // Has effect only below API 19, where init turned automatic image loading off; once it
            // is on, later pages skip this.
            if (!faxian_webview.getSettings().getLoadsImagesAutomatically()) {
                faxian_webview.getSettings().setLoadsImagesAutomatically(true);
            }
            closeShowLoading();
        }
    }
}
