/*
 * Loads GlobalConstants.AES_FIND into a bridge-enabled web view and switches between the page, an
 * offline error panel with a reload button, and a loading overlay that clears soon after loading
 * ends. Its view is inflated and bound once in onCreate, returned by every onCreateView, and
 * unbound in onDestroy after the web view is destroyed. onPause asks the page to pause its video.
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

public class AesFindFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AesFindFragment";
    @BindView(R.id.aes_find_webView)
    WVJBWebView mAesFindWebView;
    /**
     * Doubles as a flag: it is non-null while the views are bound and the web view is alive.
     */
    Unbinder unbinder;

    @BindView(R.id.btn_reload)
    Button mBtnReload;
    @BindView(R.id.page_error)
    FrameLayout mPageError;

    @BindView(R.id.page_loading)
    FrameLayout mPageLoading;

    private View mView;
    /**
     * Built without a Looper, so it posts to the looper of the thread that created the fragment.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No parent is given, so the view stays detached and is reused across view recreations
        // instead of being reinflated.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_aes_find,
                null);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        // With no network at creation nothing loads; only the error panel shows.
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            requestWeb();
        }else{
            mPageLoading.setVisibility(View.GONE);
            mAesFindWebView.setVisibility(View.GONE);
            mPageError.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach first, since a view already inside a parent cannot be added to the new container.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Wide viewport with overview mode fits the page to the screen width; zoom works by pinch,
     * with the on-screen buttons hidden. ShareRegisterUtil receives the activity and this web view
     * once the load has started.
     */
    private void requestWeb() {
        WebSettings mSettings = mAesFindWebView.getSettings();
        mSettings.setAllowFileAccess(true);
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setCacheMode(mSettings.LOAD_CACHE_ELSE_NETWORK);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mAesFindWebView.setWebViewClient(new CustomWebViewClient(mAesFindWebView));
        mAesFindWebView.loadUrl(GlobalConstants.AES_FIND);
        ShareRegisterUtil.getInstance().registerHandler(getActivity(),mAesFindWebView);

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
        // Below API 19, where evaluateJavascript is absent, the script runs through a javascript:
        // URL; either way the page's PauseVideo function is called and its result discarded.
        if (Build.VERSION.SDK_INT < 19) {
            mAesFindWebView.loadUrl("javascript:PauseVideo()");
        } else {
            mAesFindWebView.evaluateJavascript("javascript:PauseVideo()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view must be destroyed while the field is still set, because unbind resets it to
        // null.
        if (unbinder != null) {
            mAesFindWebView.destroy();
            unbinder.unbind();
            unbinder = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reload:
                // Taps while offline are ignored; when online, the loading state is restored and
                // requestWeb repeats the full setup and load.
                if(NetworkUtils.isNetworkAvailable(getActivity())){
                mPageLoading.setVisibility(View.VISIBLE);
                mAesFindWebView.setVisibility(View.VISIBLE);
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
            // Hiding the overlay is delayed by 600 ms; mPageLoading may be null by then if the
            // fragment has been destroyed.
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
