/*
 * Shows a web page inside a JavaScript-bridged WebView. onCreate reads the target URL and an
 * optional "isNull" extra from the intent, init loads the stored token and uid and binds the
 * views, and openWebView configures the WebView, sets UID and TOKEN cookies for approved hosts,
 * installs the clients, registers bridge handlers and loads the page. The page title is written
 * into a static header TextView once each page finishes. When "isNull" is present, leaving through
 * the back button or back key computes a playback position from stored timing values, hands it to
 * VidioActivity, then calls removeView.
 */
package com.melveza.poker.activity_webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gzsll.jsbridge.WVJBWebView;
import com.gzsll.jsbridge.WVJBWebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.activity.VidioActivity;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.utils.WebViewRegistUtil;

public class PublicWebview_activity extends Activity implements View.OnClickListener{
	private WVJBWebView login_webview;
	/**
	 * Static, so every instance shares it and a newer launch overwrites it; onCreate sets it
	 * before openWebView reads it.
	 */
	private static String Url;
	private ProgressBar login_progressBar;
	private ImageView zhuce_back_tv;
	/**
	 * Public and static, so code outside this activity can reach the header; onPageFinished fills
	 * it with the page title.
	 */
	public static TextView title;
	private Typeface typeface;
	private SharedUtils sharedUtils=SharedUtils.getSharedUtils();
	private String token,uid;
	private Dialog dialog;
	/**
	 * Non-null only when the launching intent carries an "isNull" extra; that enables the
	 * playback-time handoff on exit.
	 */
	private String isNull;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		Url=getIntent().getStringExtra("guanzhu");
		isNull=getIntent().getStringExtra("isNull");
		
		// 初始化字体
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // init must come first, because openWebView uses login_webview and the token and uid that
        // init loads.
        init();
        openWebView();
	}
	
	private void init() {
		token=sharedUtils.getData(this, "token");
		uid=sharedUtils.getData(this, "uid");
		dialog=new MyLottiDialog().getInstance(this);
		zhuce_back_tv=findViewById(R.id.zhuce_back_tv);
		title=findViewById(R.id.title);
		login_webview=findViewById(R.id.login_webview);
		login_progressBar=findViewById(R.id.login_progressBar);
		zhuce_back_tv.setOnClickListener(this);
	}
	private void openWebView() {
		//支持自适应
		WebSettings webSettings =login_webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);

		login_webview.getSettings().setJavaScriptEnabled(true);
		// Only URLs that the host check accepts get the UID and TOKEN cookies; they are set before
		// loadUrl so that the first request already carries them.
		if (GlobalConstants.isAppHost(Url)) {
			synCookies(PublicWebview_activity.this, Url, "UID="+uid);
			synCookies(PublicWebview_activity.this, Url, "TOKEN="+token);
		}
		
		login_webview.setWebViewClient(new CustomWebViewClient(login_webview));
		login_webview.setWebChromeClient(new MyWebChromeClient());
		// Handlers are registered before loadUrl so they exist before the page's script can call
		// them.
		WebViewRegistUtil.getInstance().registerHandler(this.login_webview, PublicWebview_activity.this,token,uid);
		login_webview.loadUrl(Url);
	}
	
	public class MyWebChromeClient extends WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The bar follows 0–99 while loading and is hidden once progress reaches 100.
			if (newProgress != 100) {
				login_progressBar.setVisibility(View.VISIBLE);
				login_progressBar.setProgress(newProgress);
				// The second call overrides the first, so the WebView ends up black behind the
				// loading page.
				login_webview.setBackgroundColor(0x00000000);
				login_webview.setBackgroundColor(getResources().getColor(R.color.black));
			}else if (newProgress == 100 || newProgress == 0) {
				login_progressBar.setVisibility(View.GONE);
			}
		}
		
	}
	
	public class CustomWebViewClient extends WVJBWebViewClient{
		public CustomWebViewClient(WVJBWebView webView) {
			super(webView);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each callback repaints the background black, so the page is shown over black at
			// start, on navigation and at finish.
			login_webview.setBackgroundColor(0x00000000);
			login_webview.setBackgroundColor(getResources().getColor(R.color.black));
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			title.setText(view.getTitle());
			login_webview.setBackgroundColor(0x00000000);
			login_webview.setBackgroundColor(getResources().getColor(R.color.black));
			// The bridge client's own finish handling runs after the title and background updates.
			super.onPageFinished(view, url);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			login_webview.setBackgroundColor(0x00000000);
			login_webview.setBackgroundColor(getResources().getColor(R.color.black));
			// The bridge client decides whether the URL is a bridge message or a normal
			// navigation.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	/**
	 * The check keeps show and dismiss idempotent for the loading dialog that init creates.
	 */
	public void openShowLoading(){
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	public void closeShowLoading(){
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce_back_tv:
            // Each stored value is parsed with Long.parseLong, so a missing or non-numeric entry
            // throws NumberFormatException. Example: startTime=1,000,000 ms, stopTime=1,012,000
            // ms, firstTime=30 s, so cha=12,000, yiboTime=30,000 and shoule=42,000. With num=60
            // the limit is 60,000, and because 42,000 < 60,000, ALLTIME becomes 42,000 before
            // removeView; otherwise only removeView runs.
            if (isNull != null){
                VidioActivity vidioActivity=new VidioActivity();
                stopTime = System.currentTimeMillis();
				Log.e("--stopTime-->", stopTime +"");
                long startTime = Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "startTime"));//初始化的时间
				Log.e("--startTime-->", startTime +"");
				long yiboTime=(Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "firstTime")))*1000;//第一次开始时间
				Log.e("--yiboTime-->", yiboTime +"");
				long num=Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "num"));//观看时长
				Log.e("--num-->", num +"");
				long cha=stopTime-startTime;//拿到时间差
				Log.e("--cha-->", cha +"");
                long shoule=yiboTime+cha;//应该播
				Log.e("--shoule---", shoule + "");
                if (shoule<num*1000){
                    vidioActivity.ALLTIME=shoule;
                    VidioActivity.removeView();
                }else {
                    VidioActivity.removeView();
                }
            }
            // The activity closes whether or not the handoff ran.
            finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The exit timestamp in milliseconds, written on each back action when "isNull" is set.
	 */
	public long stopTime;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// finish is called first, then the same timing handoff as the back button runs; the method
		// returns super's result, so the event still goes on to onKeyDown.
		case KeyEvent.KEYCODE_BACK:
			finish();
			if (isNull != null){
				VidioActivity vidioActivity=new VidioActivity();
				stopTime = System.currentTimeMillis();
				long startTime = Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "startTime"));//初始化的时间
				long yiboTime=(Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "firstTime")))*1000;//第一次开始时间
				long num=Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "num"));//观看时长
				long cha=stopTime-startTime;//拿到时间差
				long shoule=yiboTime+cha;//应该播
				Log.e("--num---", num + "");
				Log.e("--shoule---", shoule + "");
				if (shoule<num*1000){
					vidioActivity.ALLTIME=shoule;
					vidioActivity.removeView();
				}else {
					vidioActivity.removeView();
				}
			}
			break;

		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			if (isNull != null){
				VidioActivity vidioActivity=new VidioActivity();
				stopTime = System.currentTimeMillis();
				long startTime = Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "startTime"));//初始化的时间
				long yiboTime=(Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "firstTime")))*1000;//第一次开始时间
				long num=Long.parseLong(sharedUtils.getData(PublicWebview_activity.this, "num"));//观看时长
				long cha=stopTime-startTime;//拿到时间差
				long shoule=yiboTime+cha;//应该播
				Log.e("--num---", num + "");
				Log.e("--shoule---", shoule + "");
				if (shoule<num*1000){
					vidioActivity.ALLTIME=shoule;
					VidioActivity.removeView();
				}else {
					VidioActivity.removeView();
				}
			}
			
			// Returning true consumes the back key, so the default back handling does not run as
			// well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * createInstance must run before CookieSyncManager.getInstance; any exception is swallowed, so
	 * a failure only means the page loads without the cookie.
	 */
	public void synCookies(Context context, String url, String cookie) {
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
		    cookieManager.setCookie(url, cookie);
		    CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onResume() {
		// The translucent status and navigation flags are re-added on each resume, only on KitKat
		// and later.
		initState();
		super.onResume();
		// The analytics resume and pause calls are paired, so each foreground period is counted as
		// a session.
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
		// Child views are removed and the WebView destroyed before super.onDestroy, while the
		// window still exists.
		login_webview.removeAllViews();
		login_webview.destroy();
		System.gc();
		super.onDestroy();
	}
	
	private void initState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
}
