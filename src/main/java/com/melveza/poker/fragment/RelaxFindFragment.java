/*
 * Shows a pull-to-refresh web page, or an error panel with a reload button when there is no
 * network. onCreate inflates and binds the layout once, then either calls requestWeb or switches
 * the overlays to the error state. The reload button repeats the network check and, on success,
 * restores the loading state and calls requestWeb again. requestWeb loads the URL for code 25,
 * registers bridge handlers, and installs a refresh listener that calls the page's
 * "beginRefreshing" handler. Bindings are released in onDestroy, not onDestroyView, because the
 * same view is reused across view recreations.
 */
package com.melveza.poker.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melveza.poker.network.WebViewRegistUtil;
import com.melveza.poker.util.NetworkUtils;
import com.melveza.poker.view.PullToRefreshBase;
import com.melveza.poker.view.PullToRefreshWebView;

/**
 *放松tab下的 找一找
 */
public class RelaxFindFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RelaxFindFragment";
    @BindView(R.id.find_webView)
    PullToRefreshWebView mFindWebRefresh;
    @BindView(R.id.page_loading)
    FrameLayout mPageLoading;
    @BindView(R.id.btn_reload)
    Button mBtnReload;
    @BindView(R.id.page_error)
    FrameLayout mPageError;
    /**
     * Null until the first requestWeb, which takes it from the refresh wrapper. The refresh
     * callback relies on it being set.
     */
    private WVJBWebView mFindWebView;
    Unbinder unbinder;
    private View mView;
    private Handler mHandler = new Handler();

    public RelaxFindFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once with no parent, and every onCreateView call returns this same instance.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null);
        unbinder = ButterKnife.bind(this, mView);
        initView();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            requestWeb();
        } else {
            // Offline start: the loading overlay and web view are hidden and only the error panel
            // with its reload button shows.
            mPageLoading.setVisibility(View.GONE);
            mFindWebRefresh.setVisibility(View.GONE);
            mPageError.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view outlives each onDestroyView, so an old container may still hold it. Adding a
        // view that already has a parent throws IllegalStateException, so it is detached before
        // being returned.
        ViewGroup group = (ViewGroup) mView.getParent();
        if (group != null) {
            group.removeView(mView);
        }
        return mView;
    }

    private void requestWeb() {
        mFindWebView = mFindWebRefresh.getWebView();
        // LOAD_CACHE_ELSE_NETWORK uses cached resources whenever present, even stale ones, and
        // goes to the network only when nothing is cached.
        mFindWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The client must be installed before loadUrl so that this load's finish callback hides
        // the loading overlay.
        mFindWebView.setWebViewClient(new CustomWebViewClient(mFindWebView));
        mFindWebView.loadUrl(GlobalConstants.initWebUrl(getActivity(), 25, ""));
        WebViewRegistUtil.getInstance().registerHandler(getActivity(), mFindWebView);
        // Every requestWeb call, including one from reload, repeats this setup on the same web
        // view and replaces the previous refresh listener.
        mFindWebRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // After 1000 ms the page's "beginRefreshing" bridge handler is invoked and the
                // pull indicator is closed on that timer, whatever the page does with the call.
                mFindWebRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFindWebView.callHandler("beginRefreshing");
                        mFindWebRefresh.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void initView() {
        mBtnReload.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here rather than in onDestroyView keeps the bound fields valid while the same
        // view is handed out again by later onCreateView calls.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                // While the network is still unavailable a reload tap does nothing and the error
                // panel stays up.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mPageLoading.setVisibility(View.VISIBLE);
                    mFindWebRefresh.setVisibility(View.VISIBLE);
                    mPageError.setVisibility(View.GONE);
                    requestWeb();
                }
                break;
        }
    }

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView wvjbWebView) {
            super(wvjbWebView);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading overlay 600 ms after the page finishes. The null check covers
            // bindings released before the delay runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPageLoading != null) {
                        mPageLoading.setVisibility(View.GONE);
                    }
                }
            }, 600);
        }

    }
}
