/*
 * Shows the page at GlobalConstants.AES_CATEGORY in a bridge-enabled web view, with an error panel
 * when offline and a loading overlay that is hidden shortly after the page finishes. Views are
 * inflated and bound once in onCreate and reused by each onCreateView, so the bound fields stay
 * valid until onDestroy unbinds them. requestWeb runs at creation when the network is up, and
 * again from the reload button.
 */
package com.melveza.poker.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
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

public class AesCategoryFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "AesCategoryFragment";
    @BindView(R.id.aes_category_webView)
    WVJBWebView mAesCategoryWebView;
    /**
     * Non-null means the views are bound and the web view is not yet destroyed; onDestroy clears
     * it.
     */
    Unbinder unbinder;

    @BindView(R.id.btn_reload)
    Button mBtnReload;
    @BindView(R.id.page_error)
    FrameLayout mPageError;
    @BindView(R.id.page_loading)
    FrameLayout mPageLoading;


    private View mView;

    private Handler mHandler = new Handler();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with no parent, so the same view and its loaded page survive each time the
        // fragment's view is recreated.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_aes_category, null);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            requestWeb();
        }else{
            mPageLoading.setVisibility(View.GONE);
            mAesCategoryWebView.setVisibility(View.GONE);
            mPageError.setVisibility(View.VISIBLE);
        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view may have only one parent, so the kept view is detached from its previous
        // container before it is reused; re-adding it otherwise throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }


    /**
     * The client is installed before loadUrl so that this load's callbacks reach it;
     * LOAD_CACHE_ELSE_NETWORK uses cached copies even when they have expired.
     */
    private void requestWeb(){
        WebSettings mSettings = mAesCategoryWebView.getSettings();
        mSettings.setAllowFileAccess(true);
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setCacheMode(mSettings.LOAD_CACHE_ELSE_NETWORK);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mAesCategoryWebView.setWebViewClient(new CustomWebViewClient(mAesCategoryWebView));
        mAesCategoryWebView.loadUrl(GlobalConstants.AES_CATEGORY);
        ShareRegisterUtil.getInstance().registerHandler(getActivity(),mAesCategoryWebView);
    }

    private void initView() {
        mBtnReload.setOnClickListener(this);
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
    private void stopJsVideo(){
        // evaluateJavascript exists only from API 19; older versions run the script by loading a
        // javascript: URL. The result is ignored.
        if (Build.VERSION.SDK_INT < 19) {
            mAesCategoryWebView.loadUrl("javascript:PauseVideo()");
        } else {
            mAesCategoryWebView.evaluateJavascript("javascript:PauseVideo()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy comes before unbind because unbind sets the web view field to null; the null
        // check stops a second pass, which would hit the binding's already-cleared exception.
        if (unbinder != null) {
            mAesCategoryWebView.destroy();
            unbinder.unbind();
            unbinder = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reload:
                // When the device is still offline the tap does nothing; otherwise the panels are
                // reset to the loading state and the page is requested again.
                if(NetworkUtils.isNetworkAvailable(getActivity())){
                    mPageLoading.setVisibility(View.VISIBLE);
                    mAesCategoryWebView.setVisibility(View.VISIBLE);
                    mPageError.setVisibility(View.GONE);
                    requestWeb();
                }

                break;
            default:
                break;
        }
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
            // The overlay hides 600 ms after the finish callback; the null check covers views that
            // onDestroy has already unbound by the time the delay runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mPageLoading!=null){
                        mPageLoading.setVisibility(View.GONE);
                    }

                }
            },600);

        }


    }

}
