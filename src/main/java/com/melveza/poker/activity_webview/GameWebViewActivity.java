/*
 * Hosts a web page, whose URL comes in the "guanzhu" extra, inside a JavaScript-bridge WebView.
 * Before loading, it reads the saved token and uid, writes them as UID and TOKEN cookies for that
 * URL, and registers bridge handlers through WebViewRegistUtil with the same values. When the
 * "isNull" extra is present, leaving by back or by the back view first computes how much play time
 * has passed from saved start values and passes it to a VidioActivity through ALLTIME and
 * removeView. A loading dialog is shown and hidden through openShowLoading and closeShowLoading,
 * and the WebView is torn down in onDestroy.
 */
package com.melveza.poker.activity_webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.activity.VidioActivity;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;

public class GameWebViewActivity extends Activity implements
		View.OnClickListener {
	private Typeface typeface;
	private WVJBWebView login_webview;
	private Dialog dialog;
	private ImageView close;

	/**
	 * Static, so it holds the URL of the most recently created instance; openWebView loads
	 * whatever it holds at that moment.
	 */
	private static String Url;
	/**
	 * Only checked for null: when the extra is present, leaving the page updates the video's
	 * elapsed time.
	 */
	private String isNull;
	private SharedUtils sharedUtils=SharedUtils.getSharedUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);

		Url = getIntent().getStringExtra("guanzhu");
		isNull=getIntent().getStringExtra("isNull");
		typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		// init must run first, because openWebView needs the token, uid and WebView that it sets
		// up.
		init();
		openWebView();
	}
	private String token;
	private String uid;
	private void init() {
		token = sharedUtils.getData(this, "token");
		uid = sharedUtils.getData(this, "uid");
		dialog = new MyLottiDialog().getInstance(this);
		login_webview = findViewById(R.id.login_webview);
		close=findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				VidioActivity vidioActivity=new VidioActivity();
				vidioActivity.removeView();
			}
		});
	}

	private void openWebView() {
		WebSettings webSettings = login_webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		login_webview.getSettings().setJavaScriptEnabled(true);
		// Cookies are set before loadUrl so the first request already carries UID and TOKEN; each
		// call sets one name=value pair for this URL.
		synCookies(GameWebViewActivity.this, Url, "UID=" + uid);
		synCookies(GameWebViewActivity.this, Url, "TOKEN=" + token);
		login_webview.setWebViewClient(new CustomWebViewClient(login_webview));
		login_webview.setDownloadListener(new Downloadlistener());

		// Registered before loadUrl, with the same token and uid that the cookies carry.
		WebViewRegistUtil.getInstance().registerHandler(login_webview, GameWebViewActivity.this, token, uid);

		login_webview.loadUrl(Url);
	}

	// 显示加载对话框
	public void openShowLoading() {
		// The isShowing checks make both methods idempotent, so repeated calls neither show the
		// dialog twice nor dismiss one that is already gone.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	// 关闭加载对话框
	public void closeShowLoading() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public class CustomWebViewClient extends WVJBWebViewClient {
		public CustomWebViewClient(WVJBWebView webView) {
			super(webView);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Clearing to transparent and then setting black leaves the WebView black behind the
			// page; the same pair runs on page start, on page finish and on each URL load.
			login_webview.setBackgroundColor(0);
			login_webview.setBackgroundColor(getResources().getColor(
					R.color.black));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			login_webview.setBackgroundColor(0);
			login_webview.setBackgroundColor(getResources().getColor(
					R.color.black));
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			login_webview.setBackgroundColor(0);
			login_webview.setBackgroundColor(getResources().getColor(
					R.color.black));
			// Returns the bridge client's decision, so its own URL handling still applies.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce_back_tv:
			finish();
			if (isNull!=null) {
				VidioActivity vidioActivity=new VidioActivity();
				// Elapsed play time in ms is the saved "firstTime" in seconds times 1000 plus the
				// ms since "startTime". Example: firstTime "30" and 20000 ms since start give
				// 50000; with num "60" the limit is 60000, so ALLTIME becomes 50000. A stored
				// value that isn't a number makes parseLong throw NumberFormatException.
				long stopTime = System.currentTimeMillis();
				long startTime = Long.parseLong(sharedUtils.getData(this, "startTime"));
				long firstTime = (Long.parseLong(sharedUtils.getData(this, "firstTime"))) * 1000;
				long num = Long.parseLong(sharedUtils.getData(this, "num"));
				long cha = stopTime - startTime;
				long shoule = firstTime + cha;
				Log.e("--num---", num + "");
				Log.e("--shoule---", shoule + "");
				// At or past num seconds, ALLTIME is left unchanged; removeView runs either way.
				if (shoule < (num * 1000)) {
					vidioActivity.ALLTIME = shoule;
					vidioActivity.removeView();
				} else {
					vidioActivity.removeView();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after the time update and finish, so the default back handling never
		// runs; the elapsed-time steps match onClick.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (isNull!=null) {
				VidioActivity vidioActivity=new VidioActivity();
				long stopTime = System.currentTimeMillis();
				long startTime = Long.parseLong(sharedUtils.getData(this, "startTime"));
				long firstTime = (Long.parseLong(sharedUtils.getData(this, "firstTime"))) * 1000;
				long num = Long.parseLong(sharedUtils.getData(this, "num"));
				long cha = stopTime - startTime;
				long shoule = firstTime + cha;
				Log.e("--num---", num + "");
				Log.e("--shoule---", shoule + "");
				if (shoule < (num * 1000)) {
					vidioActivity.ALLTIME = shoule;
					vidioActivity.removeView();
				} else {
					vidioActivity.removeView();
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private class Downloadlistener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype, long contentLength) {
			// Any download the page starts is handed to another app through ACTION_VIEW; if no app
			// can open the URI, startActivity throws ActivityNotFoundException.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	}
	
	// 将cookie字符串写入CookieManager并同步
	public void synCookies(Context context, String url,String cookie) {
		try {
			// createInstance must come before CookieSyncManager.getInstance, which throws
			// otherwise; any exception here is swallowed, so a failed write only leaves the page
			// without that cookie.
			CookieSyncManager.createInstance(context);

			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(url, cookie);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {

		}
	}
	@Override
	protected void onResume() {
		initState();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Child views are removed before destroy, and both run before super.onDestroy.
		login_webview.removeAllViews();
		login_webview.destroy();
		System.gc();
		super.onDestroy();
	}

	private void initState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

}
