/*
 * Shows a web page in a bridge-enabled WebView, with loading and error overlays on top. The layout
 * is inflated and bound once in onCreate. If the network is up, requestWeb configures the WebView,
 * loads GlobalConstants.AES_RECOMMEND and registers a native share handler; otherwise the error
 * overlay is shown and the reload button retries. CustomWebViewClient hides the loading overlay
 * shortly after a page finishes. Pausing asks the page to pause its video, and onDestroy tears
 * down the WebView and the bindings.
 */
package com.melveza.poker.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.melveza.poker.R;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.network.ShareRegisterUtil;
import com.melveza.poker.util.NetworkUtils;

/**
 * Description : 首页fragment
 */

public class AesRecommendFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AesRecommendFragment";
    @BindView(R.id.btn_reload)
    Button mBtnReload;
    @BindView(R.id.aes_recommend_webView)
    WVJBWebView mAesRecommendWebView;
    @BindView(R.id.page_error)
    FrameLayout mPageError;
    @BindView(R.id.page_loading)
    FrameLayout mPageLoading;

    private View mView;
    Unbinder unbinder;
    /**
     * Runs on the thread that creates the fragment and is used to delay hiding the loading
     * overlay.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with no parent so every onCreateView call can return this same
        // view. Binding must come before initView and requestWeb, because both use the bound
        // fields.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_aes_recommend, null);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        // With no connection the page is never requested, and the error overlay replaces the
        // WebView and the loading overlay until a reload click finds a connection.
        if (NetworkUtils.isNetworkAvailable((getActivity()))) {
            requestWeb();
        } else {
            mPageLoading.setVisibility(View.GONE);
            mAesRecommendWebView.setVisibility(View.GONE);
            mPageError.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //布局在onCreate中只创建一次，复用前先从旧的父容器中移除
        ViewGroup parent = (ViewGroup) mView.getParent();
        // Android throws when a view that already has a parent is added again, so the kept view is
        // first detached from the container of an earlier view lifecycle.
        if (null != parent) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void requestWeb() {
        mAesRecommendWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the gesture so scrolling and zooming stay in
                // the page. Returning false still lets the WebView handle the event.
                mAesRecommendWebView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        //属性设置
        WebSettings mSettings = mAesRecommendWebView.getSettings();
        mSettings.setAllowFileAccess(true);
        mSettings.setSupportZoom(true);//支持缩放
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        // Uses cached content even when it is stale and goes to the network only when nothing is
        // cached.
        mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置网页自适应屏幕
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);

        mAesRecommendWebView.setWebViewClient(new CustomWebViewClient(mAesRecommendWebView));
        mAesRecommendWebView.loadUrl(GlobalConstants.AES_RECOMMEND);
        //注册native分享
        ShareRegisterUtil.getInstance().registerHandler(getActivity(), mAesRecommendWebView);
    }

    private void initView() {
        mBtnReload.setOnClickListener(this);
    }

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView wvjbWebView) {
            super(wvjbWebView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The 600 ms delay keeps the overlay up briefly after the page reports it has
            // finished. The null check covers the runnable firing after unbind has cleared the
            // field.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPageLoading != null) {
                        mPageLoading.setVisibility(View.GONE);
                    }
                }
            }, 600L);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopJsVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void stopJsVideo() {
        // evaluateJavascript is only available from KitKat on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Calls the page's PauseVideo function. evaluateJavascript does not exist below
            // KitKat, so those versions use the javascript: URL form.
            this.mAesRecommendWebView.loadUrl("javascript:"+"PauseVideo()");
        } else {
            this.mAesRecommendWebView
                    .evaluateJavascript("javascript:"+"PauseVideo()",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before unbind because unbind sets mAesRecommendWebView to null.
        // Clearing unbinder stops a second onDestroy from unbinding again, which would throw.
        if (unbinder != null) {
            mAesRecommendWebView.destroy();
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                // With no connection the click does nothing and the error overlay stays.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mPageLoading.setVisibility(View.VISIBLE);
                    mAesRecommendWebView.setVisibility(View.VISIBLE);
                    mPageError.setVisibility(View.GONE);
                    requestWeb();
                }
                break;
        }
    }
}
