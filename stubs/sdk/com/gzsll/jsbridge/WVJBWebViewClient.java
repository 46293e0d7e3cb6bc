// Stand-in for the gzsll jsbridge library (com.gzsll.jsbridge), which no registry serves.
// The WebViewClient of a WVJBWebView: it runs the page's side of the bridge when a page finishes
// loading, and again when the page asks for it with wvjbscheme://__BRIDGE_LOADED__ (subclasses
// that override onPageFinished without super rely on that URL).
package com.gzsll.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {

    private static final String SCHEME = "wvjbscheme://";
    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME)) {
            if (url.startsWith(SCHEME + "__BRIDGE_LOADED__")) {
                injectBridge();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge();
    }

    private void injectBridge() {
        webView.evaluateJavascript(WVJBWebView.BRIDGE_JS, null);
    }
}
