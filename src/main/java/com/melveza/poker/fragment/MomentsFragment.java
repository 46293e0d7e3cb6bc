/*
 * Shows a web page in a fragment behind a loading overlay that is hidden shortly after the page
 * finishes. onCreate inflates and binds the layout once, then initData reads the "id" argument,
 * loads the URL built by GlobalConstants.initWebUrl with code 16, and registers bridge handlers on
 * the web view. onCreateView hands back that same view. Arguments must be set before onCreate,
 * since getArguments() is dereferenced without a check.
 */
package com.melveza.poker.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.melveza.poker.R;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.network.WebViewRegistUtil;

public class MomentsFragment extends BaseFragment {
    private View mView;
    @BindView(R.id.moments_web)
    WVJBWebView mMomentsWeb;
    @BindView(R.id.circle_page_loading)
    FrameLayout mPageLoading;
    Unbinder unbinder;
    /**
     * Created when the fragment is constructed and used only to delay hiding the overlay after a
     * page load.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating in onCreate means the web view and its loaded page live as long as the
        // fragment instance, not only as long as one onCreateView cycle.
        mView = View.inflate(getActivity(), R.layout.fragment_moments, null);
        unbinder = ButterKnife.bind(this, mView);
        initData();
    }

    private void initData() {
        String id = getArguments().getString("id");
        // The client is installed before loadUrl, so the first page's finish callback already
        // reaches CustomWebViewClient.
        mMomentsWeb.setWebViewClient(new CustomWebViewClient(mMomentsWeb));
        mMomentsWeb.loadUrl(GlobalConstants.initWebUrl(getActivity(), 16, id));
        WebViewRegistUtil.getInstance().registerHandler(getActivity(), mMomentsWeb);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check, together with nulling unbinder, keeps a repeated onDestroyView from
        // calling unbind a second time, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView wvjbWebView) {
            super(wvjbWebView);
        }

        /**
         * Does nothing and does not call the superclass method.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the overlay 600 ms after the page reports finished. The null check covers
            // unbind having nulled mPageLoading before the delay ends.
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
