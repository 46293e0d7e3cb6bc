/*
 * Shows a web page chosen by the "id" argument in a bridge-enabled web view, with a loading panel
 * that is hidden shortly after the page finishes. onCreate inflates and binds the layout and
 * starts the load, so the page begins loading before any view is requested. onCreateView returns
 * that same view each time, and the bindings are released in onDestroyView.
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

public class VideoFragment extends BaseFragment {

    private View mView;

    @BindView(R.id.video_web)
    WVJBWebView mVideoWeb;

    @BindView(R.id.circle_page_loading)
    FrameLayout mPageLoading;

    Unbinder unbinder;

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(getActivity(), R.layout.fragment_video, null);
        unbinder = ButterKnife.bind(this, mView);
        initData();
    }

    private void initData() {
        // The arguments bundle must be set, or getArguments returns null and this line throws; a
        // missing "id" passes null on to initWebUrl.
        String id = getArguments().getString("id");
        mVideoWeb.setWebViewClient(new CustomWebViewClient(mVideoWeb));
        // The URL comes from GlobalConstants.initWebUrl with 18 and the id, the same helper that
        // RelaxHomeFragment calls with 1.
        mVideoWeb.loadUrl(GlobalConstants.initWebUrl(getActivity(), 18, id));
        WebViewRegistUtil.getInstance().registerHandler(getActivity(), mVideoWeb);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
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
            // The panel is hidden 600 ms after each finished load; the null check skips this once
            // onDestroyView has cleared the fields.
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
