/*
 * Shows the in-app message page in a ProgressWebView below a common title bar. initView loads the
 * start page from GlobalConstants.initWebUrl and registers the page's handlers through
 * WebViewRegistUtil. The placeholder image stays until the page reports it has finished. The back
 * arrow and the Back key both step back through the web history before leaving. A new intent makes
 * onNewIntent load the URL from its webUrl extra; it first writes the saved UID and TOKEN cookies,
 * but only when that URL's host is the app's own web host.
 */
package com.melveza.poker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveza.poker.R;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.network.ProgressWebView;
import com.melveza.poker.network.WebViewRegistUtil;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;

public class MessageActivity extends BaseActivity implements View.OnClickListener, ProgressWebView.OnPageFinishListener {
    @BindView(R.id.common_back)
    ImageView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_web)
    ProgressWebView mCommonWeb;
    @BindView(R.id.common_web_bg)
    ImageView mCommonWebBg;

    private String mTitle;
    private String mWebUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mCommonBack.setOnClickListener(this);
        mCommonTitle.setText(HelperUtil.getString(R.string.message_title));
        // The start URL is built with the same arguments used in isAppHost, so the host compared
        // there is this page's host.
        mCommonWeb.loadUrl(GlobalConstants.initWebUrl(this, 20,""));
        mCommonWeb.setOnPageFinishListener(this);
        // Handlers are registered after the load starts, and onNewIntent registers them again for
        // each new page.
        WebViewRegistUtil.getInstance().registerHandler(this, mCommonWeb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: //返回按钮
                // Leaves the activity only when the page has no history to go back to.
                if (mCommonWeb.canGoBack())
                    mCommonWeb.goBack();
                else
                    finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // While history exists, Back goes one page back. Otherwise, and for every other key, the
        // default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mCommonWeb.canGoBack()) {
            mCommonWeb.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished(String title) {
        // Hides the placeholder under the page once loading completes; the title argument is not
        // used.
        mCommonWebBg.setVisibility(View.GONE);
    }

    /**
     * 网页重新加载
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebUrl = intent.getStringExtra("webUrl");
        LogUtil.d("web reload ", mWebUrl);
        String token = SharedPreferenceUtil.getInstance(this).getString("token", "");
        String uid = SharedPreferenceUtil.getInstance(this).getString("uid", "");
        // Cookies are written only for URLs on the start page's host, so pages on other hosts
        // never get UID or TOKEN. A missing webUrl extra also skips them.
        if (isAppHost(mWebUrl)) {
            GlobalConstants.syncCookie(this, mWebUrl, "UID=" + uid);
            GlobalConstants.syncCookie(this, mWebUrl, "TOKEN=" + token);
        }
        mCommonWeb.loadUrl(mWebUrl);
        WebViewRegistUtil.getInstance().registerHandler(this, mCommonWeb);
    }

    /**
     * 判断链接是否属于本应用的网页主机
     */
    private boolean isAppHost(String url) {
        if (url == null) {
            return false;
        }
        // The comparison ignores case, so hosts that differ only in capitals match. A null URL, or
        // one without a host, gives false.
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(GlobalConstants.initWebUrl(this, 20, "")).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }
}
