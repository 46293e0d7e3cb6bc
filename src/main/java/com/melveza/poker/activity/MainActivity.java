/*
 * Runs the app's home screen: a three-page pager driven by a bottom radio-group tab bar, plus
 * several startup tasks. onCreate binds the views, and then initView sizes the tab icons. initData
 * builds the pages, installs the IM login-status listener and requests user info. initListener
 * wires the tabs, registers the message-dot receiver and requests a splash ad. Both requests go
 * through HttpManger with baseHandler and come back in onHttpResponse by request type: user info
 * may show the unread-message dot, and the ad reply starts an image download and stores a click
 * URL. The static mContext and mSoftButtonsBarHeight let other code reach this instance and the
 * soft-key height.
 */
package com.melveza.poker.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.melveza.poker.R;
import com.melveza.poker.adapter.MainPagerAdapter;
import com.melveza.poker.bean.SplashAdBean;
import com.melveza.poker.bean.UserBean;
import com.melveza.poker.fragment.AesFragment;
import com.melveza.poker.fragment.MeFragment;
import com.melveza.poker.fragment.RelaxFragment;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.service.DownloadAdvertService;
import com.melveza.poker.service.SmallWindowService;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.NetworkUtils;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.view.NoScrollViewPager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Pages in tab order: index 0 AesFragment, 1 RelaxFragment, 2 MeFragment. These indices must
     * match the ones set in the tab listener.
     */
    private ArrayList<Fragment> mFragementList;
    /**
     * Handle returned by ButterKnife.bind. onDestroy releases it and sets it to null so unbind
     * runs only once.
     */
    private Unbinder mBind;

    @BindView(R.id.main_viewpager)
    NoScrollViewPager mainViewpager;
    @BindView(R.id.main_content_rg)
    RadioGroup mainContentRg;
    @BindView(R.id.main_rb_aes)
    RadioButton mMainRbAes;
    @BindView(R.id.main_rb_relax)
    RadioButton mMainRbRelax;
    @BindView(R.id.main_rb_me)
    RadioButton mMainRbMe;
    @BindView(R.id.main_msg_dot)
    ImageView mMainMsgDot;

    /**
     * Page index chosen by the last tab change. It stays 0 until a tab is tapped, because the
     * opening page is set directly rather than through the listener.
     */
    private int mCurItemIndex;
    private MsgClose mMsgClose;
    /**
     * Time of the previous Back press in milliseconds. It starts at 0, so the first press always
     * shows the exit toast.
     */
    private long backKeyTime;
    /**
     * Set to the latest created MainActivity in onCreate. isHide reads it to reach the tab bar
     * from static code.
     */
    public static Context mContext;

    /**
     * Carrier codes; one is picked at random for each splash-ad request.
     */
    private int[] operator = {1, 2, 3};

    /**
     * Height in pixels of the on-screen navigation bar. It is computed once in initData and read
     * through this static field.
     */
    public static int mSoftButtonsBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initView, which uses the bound radio buttons.
        mBind = ButterKnife.bind(this);
        mContext = this;
        // Order matters here. initData checks the middle tab before initListener attaches the tab
        // listener, so that first check plays no animation and the page has to be set directly.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        Drawable rb_aes = getResources().getDrawable(R.drawable.selector_rb_aes);
        // setCompoundDrawables draws each icon at its own bounds, so every icon needs explicit
        // bounds or it draws nothing. Each icon gets its own size, from the values 23, 18 and 21
        // passed to HelperUtil.dpTopx.
        rb_aes.setBounds(0, 0, HelperUtil.dpTopx(this, 23), HelperUtil.dpTopx(this, 23));
        mMainRbAes.setCompoundDrawables(null, rb_aes, null, null);

        Drawable rb_relax = getResources().getDrawable(R.drawable.selector_rb_relax);
        rb_relax.setBounds(0, 0, HelperUtil.dpTopx(this, 18), HelperUtil.dpTopx(this, 18));
        mMainRbRelax.setCompoundDrawables(null, rb_relax, null, null);

        Drawable rb_me = getResources().getDrawable(R.drawable.selector_rb_me);
        rb_me.setBounds(0, 0, HelperUtil.dpTopx(this, 21), HelperUtil.dpTopx(this, 21));
        mMainRbMe.setCompoundDrawables(null, rb_me, null, null);
    }

    private void initData() {
        mFragementList = new ArrayList<>();
        mFragementList.add(new AesFragment());
        mFragementList.add(new RelaxFragment());
        mFragementList.add(new MeFragment());

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragementList);
        mainViewpager.setAdapter(mainPagerAdapter);
        mainContentRg.check(R.id.main_rb_relax);
        // The tab listener is not attached yet, so the pager must be moved to page 1 here. Passing
        // false skips the slide animation.
        mainViewpager.setCurrentItem(1,false);

        //设置虚拟按键高度
        mSoftButtonsBarHeight = getSoftButtonsBarHeight();
        //监听登录状态
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            // Runs when the account is pushed offline. It clears the saved uid, token and login
            // flag, then opens LoginActivity. This activity itself is left open.
            @Override
            public void onForceOffline() {
                // 登出强制踢下线通知
                Toast.makeText(MainActivity.this,getString(R.string.im_force_offline), Toast.LENGTH_SHORT).show();
                SharedPreferenceUtil.getInstance(MainActivity.this).putString("uid", "");
                SharedPreferenceUtil.getInstance(MainActivity.this).putString("token", "");
                SharedPreferenceUtil.getInstance(MainActivity.this).putBoolean("isLogin", false);
                //跳转登录页面
                Intent login  = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(login);
            }
            // A signature expiry only clears the login flag; uid and token stay stored.
            @Override
            public void onUserSigExpired() {
                SharedPreferenceUtil.getInstance(MainActivity.this).putBoolean("isLogin", false);
            }
        });

        //请求用户信息
        requestMeData();
    }

    private void initListener() {
        // Maps each tab id to its page index, plays the pop animation on that tab, then shows the
        // page. An unmatched id keeps the previous index and shows that page again.
        mainContentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.main_rb_aes:
                        mCurItemIndex = 0;
                        switchAnimation(mMainRbAes);
                        break;
                    case R.id.main_rb_relax:
                        mCurItemIndex = 1;
                        switchAnimation(mMainRbRelax);
                        break;
                    case R.id.main_rb_me:
                        mCurItemIndex = 2;
                        switchAnimation(mMainRbMe);
                        break;

                }

                mainViewpager.setCurrentItem(mCurItemIndex, false);
            }
        });

        //注册消息广播
        mMsgClose = new MsgClose();
        // The receiver stays registered until onDestroy. A broadcast with this action hides the
        // unread-message dot.
        IntentFilter msgFilter = new IntentFilter();
        msgFilter.addAction("com.boardCast.Msg_close");
        registerReceiver(mMsgClose, msgFilter);

        //请求开屏广告
        requestAdImage();
    }

    /**
     * Pops the given view from 10% to full size on both axes in 200 ms. ObjectAnimator looks up
     * setScaleX and setScaleY by property name, so the argument only needs those setters.
     */
    private void switchAnimation(Object object) {
        ObjectAnimator ScaleX = ObjectAnimator.ofFloat(object, "scaleX", 0.1f, 1f);
        ObjectAnimator ScaleY = ObjectAnimator.ofFloat(object, "scaleY", 0.1f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ScaleX, ScaleY);
        set.setDuration(200);
        set.start();
    }


    /**
     * Every Menu key event is swallowed. Back needs a second press within 2000 ms to exit. For
     * example, a press at 10000 ms after one at 7000 ms gives 3000 > 2000, so the toast shows;
     * another at 11500 ms gives 1500 and the activity finishes. Only ACTION_DOWN of Back is
     * handled here, and it returns false; Back key-up and all other keys go to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentBackTime = System.currentTimeMillis();
            if (currentBackTime - backKeyTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.toast_to_exit, Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            // Each press restarts the window, so two presses more than 2 s apart never exit.
            backKeyTime = currentBackTime;
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Announces the resume to other receivers. The intent carries only the onResume key, so
        // listeners tell the two states apart by which key is present.
        Intent intent = new Intent("com.boardCast.liftCycle");
        intent.putExtra("onResume", true);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Same action as in onResume, but carrying only the onPause key.
        Intent intent = new Intent("com.boardCast.liftCycle");
        intent.putExtra("onPause", true);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The null check plus the reset keep unbind from running twice, which would throw.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
        //关闭悬浮窗
        boolean isWorked = serviceIsWorked("com.melveza.poker.service.SmallWindowService");
        // The floating-window service is stopped with this activity only when the running-services
        // list shows it.
        if (isWorked) {
            Intent close = new Intent(this, SmallWindowService.class);
            stopService(close);
        }
        // mMsgClose is assigned in initListener, so this check matters only if onCreate did not
        // reach that point.
        if (mMsgClose != null) {
            unregisterReceiver(mMsgClose);
        }
    }

    /**
     * Hides or shows the tab bar of the running home screen, as a web page asks.
     */
    public static void isHide(Boolean hide) {
        // Does nothing before any MainActivity has been created, because mContext is still null
        // then.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).mainContentRg.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 获取虚拟键的高度
     */
    public int getSoftButtonsBarHeight() {
        //包含虚拟功能键的屏幕真实高度
        int screenHeight = getAccurateScreenDpi()[1];
        // getMetrics reports the usable height without the navigation bar, so the difference is
        // the bar height. For example, a real height of 1920 minus a usable 1794 gives 126 pixels.
        // If the real-size lookup fails, the real height is 0 and the result is minus the usable
        // height.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return screenHeight - metrics.heightPixels;
    }

    /**
     * 获取屏幕真实的宽高
     */
    public int[] getAccurateScreenDpi() {
        // Stays {0, 0} when the reflective call fails, because both slots are written only after
        // invoke succeeds.
        int[] screenWH = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int width = 0;
        int height = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            width = dm.widthPixels;
            height = dm.heightPixels;

            screenWH[0] = width;
            screenWH[1] = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWH;
    }

    //检测服务是否开启
    private boolean serviceIsWorked(String className) {
        // Scans every running service (Integer.MAX_VALUE sets no limit) and matches the full class
        // name exactly; the first match returns true.
        ActivityManager manager = (ActivityManager) getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService =
                manager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 广播关闭消息小圆点
     */
    class MsgClose extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the registered action is delivered here, but the action is still compared
            // before the dot is hidden.
            if (intent.getAction().equals("com.boardCast.Msg_close")) {
                mMainMsgDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求用户信息
     */
    private void requestMeData() {
        // Sends the stored device token (empty if none) as request type 6. The reply arrives in
        // onHttpResponse as a UserBean.
        String deviceToken = SharedPreferenceUtil.getInstance(this).getString("deviceToken", "");
        HttpManger httpManger = new HttpManger(this, baseHandler);
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceToken", deviceToken);
        httpManger.httpRequest(6, map, UserBean.class);
    }

    /**
     * 请求开屏广告
     */
    private void requestAdImage() {
        //随机传入一个运营商
        int i = (int) (operator.length * Math.random());
        // bid counts up once per request: the stored value is sent and bid + 1 is saved for next
        // time, so a stored 5 sends 5 and saves 6. With nothing stored, the fixed default is sent.
        // A stored value that is not a number makes parseLong throw.
        String bid = SharedPreferenceUtil.getInstance(this).getString("bid", "");
        if (bid.isEmpty()) {
            bid = "1162017100";
        }
        long nextBid = Long.parseLong(bid);
        nextBid++;
        SharedPreferenceUtil.getInstance(this).putString("bid", nextBid + "");

        HttpManger httpManger = new HttpManger(this, baseHandler);
        HashMap map = new HashMap<String, String>();
        map.put("bid", bid);
        map.put("adspaceid", "YOUR_AD_SPACE_ID");
        map.put("adtype", "6");
        map.put("pkgname", "com.melveza.poker");
        map.put("appname", "melveza");
        // Connection code is 1 when Wi-Fi is enabled and 4 otherwise.
        map.put("conn", NetworkUtils.isWifiEnabled(this) ? "1" : "4");
        // Math.random() lies in [0, 1), so operator.length times it truncates to index 0, 1 or 2.
        // For example, 0.7 gives 2.1, which becomes index 2 and carrier 3.
        map.put("carrier", "" + operator[i]);
        map.put("os", "0");
        map.put("osv", Build.VERSION.RELEASE);
        map.put("imei", "864587029917227");
        map.put("aid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Stays empty if UTF-8 encoding fails; otherwise it holds the URL-encoded text "android"
        // followed by the model name.
        String device = "";
        try {
            device = URLEncoder.encode("android" + Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("device", device);
        String userAgent = System.getProperty("http.agent");
        map.put("ua", userAgent);
        map.put("ip", NetworkUtils.getIPAddress(this));
        // These are fixed size values, not the measured screen size.
        map.put("width", "720");
        map.put("height", "1280");
        map.put("pid", "501");
        map.put("pcat", "10");
        map.put("media", "1");
        map.put("devicetype", "1");
        // The reply arrives in onHttpResponse as a SplashAdBean under request type 36.
        httpManger.httpRequest(36, map, SplashAdBean.class);

    }

    /**
     * 子线程下载广告图片
     */
    private void downloadAdImg(final String img) {
        // The thread only issues startService. DownloadAdvertService does the download itself and
        // receives the image URL in the pictureUrl extra.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent downIntent = new Intent(MainActivity.this, DownloadAdvertService.class);
                downIntent.putExtra("pictureUrl", img);
                startService(downIntent);
            }
        }).start();
    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        // Both branches act only on status 1. The superclass is called afterwards for every
        // response, whatever its type or status.
        switch (requestType) {
            case 6:
                if (status == 1) {
                    UserBean mUserBean = (UserBean) response;
                    // The dot is shown only here and hidden by MsgClose; any value other than 1
                    // leaves it as it was.
                    if (mUserBean.getUnread_msg().equals("1"))
                        mMainMsgDot.setVisibility(View.VISIBLE);
                }
                break;

            case 36: //返回开屏广告图片
                if (status == 1) {
                    SplashAdBean splashAdBean = (SplashAdBean) response;
                    // An empty adm skips the download, and an empty clickurl keeps the previously
                    // stored jumpUrl.
                    String img = splashAdBean.getAdm();
                    if (!img.isEmpty())
                        downloadAdImg(img);
                    String skipUrl = splashAdBean.getClickurl();
                    if (!skipUrl.isEmpty())
                        SharedPreferenceUtil.getInstance(this).putString("jumpUrl", skipUrl);
                }
                break;
        }
        super.onHttpResponse(requestType, response, status, msg);
    }
}
