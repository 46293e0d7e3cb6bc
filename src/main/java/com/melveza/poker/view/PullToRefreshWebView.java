/*
 * createRefreshableView makes a WVJBWebView without passing on the XML attributes, which stay on
 * the outer layout; getWebView casts back to that type.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.gzsll.jsbridge.WVJBWebView;

/**
 * A bridge web view that refreshes when pulled down from the top of its page.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WVJBWebView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        // A WebView scrolls its own content, so scrollY 0 means the page is at its top.
        return getRefreshableView().getScrollY() == 0;
    }

    public WVJBWebView getWebView() {
        return (WVJBWebView) getRefreshableView();
    }
}
