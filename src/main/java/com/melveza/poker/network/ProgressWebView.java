/*
 * A JS-bridge web view with its own progress bar drawn over the page. The chrome client drives the
 * bar only until the first page reaches 100 percent; each finished page then reports its title to
 * an optional listener, sets the bar to 100 and hides it half a second later. Settings allow file
 * access, zoom without on-screen controls, no caching, a wide viewport and DOM storage.
 */
package com.melveza.poker.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.melveza.poker.view.WebViewProgressBar;

public class ProgressWebView extends WVJBWebView {


    private OnPageFinishListener mPageFinishListener = null;
    /**
     * Cleared once the first load reaches 100, so later loads no longer show the bar while they
     * progress.
     */
    private boolean first = true;
    private WebViewProgressBar progressBar;
    private Handler handler;
    private WVJBWebView mWebView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(GONE);
        addView(progressBar);
        handler = new Handler();

        // Must be set before initSettings, since MyWebClient is built with it and would otherwise
        // get null.
        mWebView = this;
        initSettings();
    }

    private void initSettings(){

        WebSettings mSettings = getSettings();

        mSettings.setAllowFileAccess(true);
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);//设置是否使用内置的缩放机制
        mSettings.setDisplayZoomControls(false);//设置原生的缩放控件

        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //当前加载模式为不用缓存或本地资源或数据库，只从网络上去获取。

        mSettings.setUseWideViewPort(true);//设置webview缩放使用wide viewport,自适应网页的大小

        mSettings.setLoadWithOverviewMode(true);
        //应用可以有数据库 H5
        mSettings.setDomStorageEnabled(true);

        setWebViewClient(new MyWebClient(mWebView));
        setWebChromeClient(new MyWebChromeClient());

    }

    public void setOnPageFinishListener(OnPageFinishListener l) {
        mPageFinishListener = l;
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (first) {
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    first = false;
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Posted from onPageFinished so the bar stays on screen at 100 briefly before it is hidden.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(GONE);
        }
    };

    private class MyWebClient extends WVJBWebViewClient {

        public MyWebClient(WVJBWebView wvjbWebView){
            super(wvjbWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The base call runs first so the bridge client finishes its own page handling before
            // the listener and the bar update.
            super.onPageFinished(view, url);
            if (mPageFinishListener != null) {
                mPageFinishListener.onFinished(view.getTitle());
            }
            progressBar.setProgress(100);
            // Hides the bar 500 ms after each finished page, including loads after the first that
            // never showed it.
            handler.postDelayed(runnable, 500);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // load errors are ignored
        }


        @Override
        public void onScaleChanged(WebView view, float oldScale,
                                   float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Pulls focus back to the view after a zoom so it keeps receiving touch input.
            ProgressWebView.this.requestFocus();
            ProgressWebView.this.requestFocusFromTouch();
        }


    }

    public interface OnPageFinishListener {
        void onFinished(String title);
    }

}
