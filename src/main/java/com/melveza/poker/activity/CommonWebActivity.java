/*
 * Shows a web page in a ProgressWebView, taking the URL and an optional title from the starting
 * intent. Without a title extra, the page's own title is shown once loading finishes. A broadcast
 * with action "com.boardCast.web_reload" reloads the current URL, but only while the activity is
 * stopped; after that, back leaves the screen instead of stepping through web history. onNewIntent
 * switches to a new URL and first syncs UID and TOKEN cookies for app hosts. The receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.melveza.poker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;

public class CommonWebActivity extends BaseActivity implements View.OnClickListener,ProgressWebView.OnPageFinishListener{


    @BindView(R.id.common_back)
    ImageView             mCommonBack;
    @BindView(R.id.common_title)
    TextView              mCommonTitle;
    @BindView(R.id.common_web)
    ProgressWebView mCommonWeb;

    private String mTitle;
    private String mWebUrl;
    private boolean mIsPay;
    private reLoadBroadcast mReLoadBroadcast;
    private int mRegisterID;
    /**
     * True from onStop until the next onResume, so reload broadcasts act only while the page is
     * off screen.
     */
    private boolean isStop;
    @BindView(R.id.common_web_bg)
    ImageView mCommonWebBg;
    /**
     * Once a reload has happened, nothing shown resets this, so both back paths finish the
     * activity with result 1.
     */
    private boolean mIsReload=false;
    /**
     * True when the intent supplied a title, in which case onFinished leaves the title text alone.
     */
    private boolean hasTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ButterKnife.bind(this);
        // initData must come first, because initView loads mWebUrl and reads mTitle.
        initData();
        initView();
    }

    private void initData() {
        mTitle = getIntent().getStringExtra("title");
        mWebUrl = getIntent().getStringExtra("webUrl");
        mIsPay = getIntent().getBooleanExtra("isPay",false);
    }

    private void initView() {
        mCommonBack.setOnClickListener(this);
        mCommonWeb.loadUrl(mWebUrl);
        if (mTitle!=null){
            hasTitle = true;
            mCommonTitle.setText(mTitle);
        }else {
            hasTitle = false;
            mCommonTitle.setText("内容加载中...");
        }
        mCommonWeb.setOnPageFinishListener(this);
        WebViewRegistUtil.getInstance().registerHandler(this,mCommonWeb);
        mReLoadBroadcast = new reLoadBroadcast();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.boardCast.web_reload");
        registerReceiver(mReLoadBroadcast,filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                // Inside the page's history, back goes to the previous page; otherwise the
                // activity returns result code 1 and closes.
                if (mCommonWeb.canGoBack()&&!mIsReload) {
                    mCommonWeb.goBack();
                } else {
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A stored "recover" flag makes the screen close whenever it is paused.
        boolean recover = SharedPreferenceUtil.getInstance(this).getBoolean("recover", false);
        if (recover){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver exists only after initView ran, so the check avoids unregistering one that
        // was never registered.
        if (mReLoadBroadcast!=null) {
            unregisterReceiver(mReLoadBroadcast);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press that navigates web history is consumed by returning true; any other back
        // press sets result 1 and finishes, and every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mCommonWeb.canGoBack()&&!mIsReload) {
            mCommonWeb.goBack();
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK)){
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onFinished(String title) {
        if (!hasTitle) {

            // Titles shorter than 11 characters are shown whole. Otherwise the first 11 are kept
            // plus "...": a 15-character title shows 11 characters and "...", and an exactly
            // 11-character title still gains "...".
            if (title.length()<11) {
                mCommonTitle.setText(title);
            }else{
                mCommonTitle.setText(title.substring(0,11)+"...");
            }
        }

        // Hides the placeholder background once the page has finished loading.
        mCommonWebBg.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebUrl = intent.getStringExtra("webUrl");
        if (mWebUrl != null) {
            LogUtil.d("web reload ",mWebUrl);
            // Missing values default to empty strings, giving cookies such as "UID=".
            String token = SharedPreferenceUtil.getInstance(this).getString("token", "");
            String uid = SharedPreferenceUtil.getInstance(this).getString("uid", "");
            // Cookies are synced only for URLs that GlobalConstants.isAppHost accepts, and this
            // happens before the load so the request can carry them.
            if (GlobalConstants.isAppHost(mWebUrl)) {
                GlobalConstants.syncCookie(this, mWebUrl, "UID=" + uid);
                GlobalConstants.syncCookie(this, mWebUrl, "TOKEN=" + token);
            }
            mCommonWeb.loadUrl(mWebUrl);
            WebViewRegistUtil.getInstance().registerHandler(this, mCommonWeb);
        }
    }

    class reLoadBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is visible are ignored.
            if (intent.getAction().equals("com.boardCast.web_reload")&&isStop) {

                // The flag is set before reloading so that back no longer returns into the history
                // from before the reload.
                mIsReload = true;
                mCommonWeb.loadUrl(mWebUrl);
                WebViewRegistUtil.getInstance().registerHandler(CommonWebActivity.this,mCommonWeb);
                LogUtil.d("web reload ","reload " + mWebUrl);
            }
        }
    }
}
