/*
 * Shows a web page in a pull-to-refresh web view, or shows an error panel with a reload button
 * when there is no network. onCreate inflates and binds the layout once and chooses between
 * loading the page and showing the error. onCreateView hands back that same view each time.
 * requestWeb sets up the web view, loads the page, exposes this fragment to page scripts, and
 * wires up gestures, pull-to-refresh and a reload receiver. Both the gesture callbacks and the
 * page's requestEvent call switch whether parent views may take over the web view's touches.
 */
package com.melveza.poker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.NetworkUtils;
import com.melveza.poker.view.PullToRefreshBase;
import com.melveza.poker.view.PullToRefreshWebView;

public class RelaxHomeFragment extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener {

    private final static String TAG = "RelaxHomeFragment";
    /**
     * Inflated once in onCreate and returned by every onCreateView, so the same web view and its
     * loaded page are kept when the fragment's view is recreated.
     */
    private View mView;
    /**
     * Non-null means the receiver is registered with the activity; onDestroy unregisters it.
     */
    private HomeReLoadBroadcast mReLoadBroadcast;

    @BindView(R.id.home_webView)
    PullToRefreshWebView mRefreshWeb;

    @BindView(R.id.btn_reload)
    Button mBtnReload;

    @BindView(R.id.page_error)
    FrameLayout mPageError;

    @BindView(R.id.page_loading)
    FrameLayout mPageLoading;

    Unbinder unbinder;

    private GestureDetector gestureDetector;

    /**
     * Bound to the looper of the thread that creates the fragment; page calls and load callbacks
     * post their view changes through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Taken from mRefreshWeb in requestWeb and null before that; the gesture callbacks and
     * requestEvent only run after requestWeb has set it.
     */
    private WVJBWebView mHomeWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent in onCreate, not in onCreateView, so binding and the first load
        // happen before any view is requested.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, mView);
        initView();

        // With no network the web view is never set up, and the error panel stays until a reload
        // tap finds a network.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            requestWeb();
        } else {
            mPageLoading.setVisibility(View.GONE);
            mRefreshWeb.setVisibility(View.GONE);
            mPageError.setVisibility(View.VISIBLE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to the container of an earlier onCreateView; a
        // view can have only one parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void requestWeb() {
        mHomeWebView = mRefreshWeb.getWebView();
        WebSettings mSettings = mHomeWebView.getSettings();
        // Cached content is used whenever present, even if stale; the network is used only on a
        // cache miss.
        mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mHomeWebView.setWebViewClient(new CustomWebViewClient(mHomeWebView));

        // The URL comes from GlobalConstants.initWebUrl with 1 and an empty string; VideoFragment
        // calls the same helper with other arguments.
        mHomeWebView.loadUrl(GlobalConstants.initWebUrl(getActivity(), 1, ""));

        // Only methods marked @JavascriptInterface, here requestEvent, can be called from page
        // scripts, as Android.requestEvent.
        mHomeWebView.addJavascriptInterface(this, "Android");
        WebViewRegistUtil.getInstance().registerHandler(getActivity(), mHomeWebView);

        // Every touch on the web view passes through this detector. Its callbacks in this class
        // all return false, so the web view normally still handles the events itself.
        gestureDetector = new GestureDetector(getActivity(), this);
        mHomeWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        mRefreshWeb.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {

                // After 1000 ms the page is asked, through its beginRefreshing bridge handler, to
                // refresh. The pull indicator closes right away rather than waiting for the page
                // to finish.
                mRefreshWeb.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHomeWebView.callHandler("beginRefreshing");
                        // 通知界面，加载完毕
                        mRefreshWeb.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        // register the reload receiver only once
        if (mReLoadBroadcast == null) {
            mReLoadBroadcast = new HomeReLoadBroadcast();
            // The filter matches only the reload action, which onReceive also checks.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.boardCast.web_reload");
            getActivity().registerReceiver(mReLoadBroadcast, intentFilter);
        }
    }

    /**
     * true stops parent views from taking the touch stream away from the web view, so the page can
     * handle drags itself; false gives the stream back.
     */
    @JavascriptInterface
    public void requestEvent(final boolean request) {
        Log.i(TAG, "requestDisallowInterceptTouchEvent " + request);
        // The page calls this on the bridge's thread; views change on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHomeWebView.requestDisallowInterceptTouchEvent(request);
            }
        });
    }

    private void initView() {
        mBtnReload.setOnClickListener(this);
    }


    /**
     * The bindings stay in place here because the cached view is reused by the next onCreateView;
     * they are cleared in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // This is skipped when requestWeb never ran, for example when there was no network and
        // reload was never tapped successfully.
        if (mReLoadBroadcast != null) {
            getActivity().unregisterReceiver(mReLoadBroadcast);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                // Without a network a tap does nothing and the error panel stays visible.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mPageLoading.setVisibility(View.VISIBLE);
                    mRefreshWeb.setVisibility(View.VISIBLE);
                    mPageError.setVisibility(View.GONE);
                    // On later calls the receiver is already registered, so only the web view
                    // setup and page load repeat.
                    requestWeb();
                }
                break;
            default:
                break;
        }
    }

    class HomeReLoadBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any intent with the reload action runs the whole requestWeb setup again, which
            // reloads the page.
            if (intent.getAction().equals("com.boardCast.web_reload")) {
                requestWeb();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Compares the current event with the event that started the gesture. The scroll is never
     * consumed, because the method always returns false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float minMove = 0;//最小滑动距离
        float beginX = e1.getX();
        float endX = e2.getX();
        float beginY = e1.getY();
        float endY = e2.getY();

        // With minMove at 0, any drag that moved further down than sideways counts. For example,
        // (100,200) to (130,260) moves 60 down and 30 across, so parents may intercept again.
        if ((endY - beginY) > minMove && (endY - beginY) > Math.abs(beginX - endX)) {//上下
            LogUtil.d(TAG, "   下滑    " + "beginX:" + beginX + "  beginY:" + beginY + "  endX:" + endX + "  endY:" + endY + "   distanceX:" + distanceX + "   distanceY:" + distanceY);
            mHomeWebView.requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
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
            // The loading panel is hidden 800 ms after each page finishes. The null check covers a
            // fragment that has already been unbound when the delayed task runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPageLoading != null) {
                        mPageLoading.setVisibility(View.GONE);
                    }
                }
            }, 800);
        }
    }
}
