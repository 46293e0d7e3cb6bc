/*
 * Shows a web page for a given id behind a loading overlay. onCreate inflates and binds the layout
 * once, then initData reads the "id" argument, installs a client, loads the URL that
 * GlobalConstants.initWebUrl builds for code 19, and registers bridge handlers. onCreateView
 * returns the prepared view without inflating anything. The fragment must carry an arguments
 * Bundle before onCreate runs, or initData fails with a null dereference.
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

public class PersonalInfoFragment extends BaseFragment {

    @BindView(R.id.person_info_web)
    WVJBWebView mPersonInfoWeb;
    @BindView(R.id.circle_page_loading)
    FrameLayout mPageLoading;
    private View mView;
    Unbinder unbinder;
    private Handler mHandler = new Handler();

    /**
     * The no-argument constructor lets the framework recreate the fragment, and the id then comes
     * from the arguments Bundle.
     */
    public PersonalInfoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, so onCreate must have run first or this returns
        // null.
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = View.inflate(getActivity(), R.layout.fragment_person_info, null);
        unbinder = ButterKnife.bind(this, mView);
        initData();
    }

    private void initData() {
        // A missing "id" key yields null, which is passed on unchanged to initWebUrl.
        String id = getArguments().getString("id");
        mPersonInfoWeb.setWebViewClient(new CustomWebViewClient(mPersonInfoWeb));
        // Setting the client before loadUrl ensures the first onPageFinished goes through
        // CustomWebViewClient and hides the overlay.
        mPersonInfoWeb.loadUrl(GlobalConstants.initWebUrl(getActivity(), 19, id));
        WebViewRegistUtil.getInstance().registerHandler(getActivity(), mPersonInfoWeb);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is nulled after unbinding, so a repeated onDestroyView skips unbind instead of
        // hitting its already-cleared exception.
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
            // The overlay stays visible 600 ms past the finish callback before being hidden. The
            // null check handles bindings released within that window.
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
