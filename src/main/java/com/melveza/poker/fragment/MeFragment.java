/*
 * Shows the profile ("me") screen: a user header with animated counters and an avatar, a six-entry
 * function grid, and a looping banner pager. onCreate builds the grid entries from the icon array
 * and a string array. onCreateView binds the views, wires the click listeners and asks for banners
 * with request type 5. Each onResume reads the stored login flag and, when logged in, asks for
 * user data with request type 6. onHttpResponse switches on those two types to fill the header or
 * the pager. The pager loops by reporting a huge page count and taking positions modulo the banner
 * count, while mPageHandler moves it one page every 3.5 seconds.
 */
package com.melveza.poker.fragment;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melveza.poker.R;
import com.melveza.poker.activity.CommonWebActivity;
import com.melveza.poker.activity.LoginActivity;
import com.melveza.poker.activity.MessageActivity;
import com.melveza.poker.activity.SettingActivity;
import com.melveza.poker.adapter.GridAdapter;
import com.melveza.poker.bean.BannerBean;
import com.melveza.poker.bean.BannerEntity;
import com.melveza.poker.bean.GridViewBean;
import com.melveza.poker.bean.UserBean;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.NumberScrollTextView;
import com.melveza.poker.view.SmartGridView;
import com.melveza.poker.view.WaveView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "MeFragment";

    /**
     * Icon order sets the grid positions that onItemClick dispatches (0 VIP through 5 service);
     * R.array.me_list must have at least this many entries, or initData indexes past mTextList.
     */
    private static final int[] mImages = {R.mipmap.me_vip, R.mipmap.me_sign_in,
            R.mipmap.me_consume_record, R.mipmap.me_play_record,
            R.mipmap.me_questionnaires, R.mipmap.me_service};

    @BindView(R.id.me_setting)
    ImageView mMeSetting;
    @BindView(R.id.me_message)
    ImageView mMeMessage;

    @BindView(R.id.me_collection)
    NumberScrollTextView mMeCollection;
    @BindView(R.id.me_diamond)
    NumberScrollTextView mMeDiamond;
    @BindView(R.id.me_attention)
    NumberScrollTextView mMeAttention;
    @BindView(R.id.me_wave)
    WaveView mMeWave;
    @BindView(R.id.me_user_name)
    TextView mMeUserName;

    @BindView(R.id.me_rel_top)
    RelativeLayout mMeRelTop;
    @BindView(R.id.me_login_btn)
    Button mMeLoginBtn;

    @BindView(R.id.me_msg_dot)
    ImageView mMeMsgDot;

    @BindView(R.id.me_collection_ll)
    LinearLayout mMeCollectionLl;
    @BindView(R.id.me_diamond_ll)
    LinearLayout mMeDiamondLl;
    @BindView(R.id.me_attention_ll)
    LinearLayout mMeAttentionLl;

    @BindView(R.id.me_viewpager)
    ViewPager mMeViewpager;
    @BindView(R.id.me_page_dot)
    LinearLayout mMePageDot;

    @BindView(R.id.me_gridView)
    SmartGridView mMeGridView;
    @BindView(R.id.me_advert_view)
    RelativeLayout mMeAdvertView;

    @BindView(R.id.me_ll_mid)
    LinearLayout mMeLlMid;

    private View mView;
    /**
     * Refreshed from shared preferences on every onResume, and read by the login-gated grid and
     * counter entries.
     */
    private boolean mIsLogin;//是否登录

    private MyPagerAdapter mPagerAdapter;

    private UserBean mUserBean;

    /**
     * Index of the one enabled dot in mMePageDot, always in the range 0 to banner count minus one.
     */
    private int previousPoint;

    /**
     * Remembers that the server last reported unread messages, so fillUserData can send the close
     * broadcast once when they become read.
     */
    private boolean hasUnreadMsg;// 是否有未读消息

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid data is built in onCreate rather than onCreateView, so recreating the view does
        // not append the six entries again.
        initData();
    }

    private String[] mTextList;
    private List<GridViewBean> mList = new ArrayList<>();
    private List<BannerEntity> mBannerList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
        unbinder = ButterKnife.bind(this,mView);
        initView();
        requestPageData();
        return mView;
    }

    private void requestPageData() {
        // The 5 is the request type that onHttpResponse matches for banner results.
        HttpManger httpManger = new HttpManger(getActivity(),baseHandler);
        httpManger.httpRequest(5,null, BannerBean.class);
    }

    /**
     * 初始化功能列表的数据
     */
    private void initData() {
        // The same index i reads both mImages and mTextList, so each icon is paired with the title
        // at that position.
        mTextList = HelperUtil.getStringArray(R.array.me_list);
        for(int i= 0;i<mImages.length;i++){
            GridViewBean gridViewBean = new GridViewBean();
            gridViewBean.setImage(mImages[i]);
            gridViewBean.setTitle(mTextList[i]);
            mList.add(gridViewBean);
        }
    }

    private void initView() {
        GridAdapter gridAdapter = new GridAdapter(getActivity(),mList);
        mMeGridView.setAdapter(gridAdapter);

        mMeLoginBtn.setOnClickListener(this);
        mMeMessage.setOnClickListener(this);
        mMeSetting.setOnClickListener(this);
        mMeCollectionLl.setOnClickListener(this);
        mMeDiamondLl.setOnClickListener(this);
        mMeAttentionLl.setOnClickListener(this);
        mMeGridView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the flag on each resume means a login or logout done in another activity shows
        // as soon as this screen returns.
        mIsLogin = SharedPreferenceUtil.getInstance(getActivity()).getBoolean("isLogin", false);
        if (mIsLogin) {
            requestMeData();
            mMeRelTop.setVisibility(View.VISIBLE);
            mMeLlMid.setVisibility(View.VISIBLE);
        } else {
            // Clearing the wave bitmap removes the previous user's avatar from the header.
            mMeWave.setBitmap(null);
            mMeRelTop.setVisibility(View.INVISIBLE);
            mMeLlMid.setVisibility(View.GONE);
            mMeLoginBtn.setVisibility(View.VISIBLE);
        }

    }

    //请求"我的"页面数据
    private void requestMeData() {
        // An empty token is sent when none has been stored.
        String deviceToken = SharedPreferenceUtil.getInstance(getActivity()).getString("deviceToken", "");
        HttpManger httpManger = new HttpManger(getActivity(),baseHandler);
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceToken", deviceToken);
        httpManger.httpRequest(6,map, UserBean.class);
    }

    //填充数据到各个控件
    private void fillUserData() {
        if (mUserBean != null) {
            mMeUserName.setText(mUserBean.getName());
            // When isOverturn is set, the counters count up from 0 over 800 ms and the flag is
            // then cleared, so later refreshes just set the text; for example collect "12"
            // animates 0 to 12 once. getCollect, getMasonry and getFollow must hold decimal
            // integers here, because parseInt throws on anything else.
            boolean isOverturn = SharedPreferenceUtil.getInstance(getActivity()).getBoolean("isOverturn", false);
            if (isOverturn) {
                mMeCollection.setFromAndEndNumber(0, Integer.parseInt(mUserBean.getCollect()));
                mMeCollection.setDuration(800);
                mMeCollection.start();

                mMeDiamond.setFromAndEndNumber(0, Integer.parseInt(mUserBean.getMasonry()));
                mMeDiamond.setDuration(800);
                mMeDiamond.start();

                mMeAttention.setFromAndEndNumber(0, Integer.parseInt(mUserBean.getFollow()));
                mMeAttention.setDuration(800);
                mMeAttention.start();
                SharedPreferenceUtil.getInstance(getActivity()).putBoolean("isOverturn", false);
            } else {
                mMeCollection.setText(mUserBean.getCollect());
                mMeDiamond.setText(mUserBean.getMasonry());
                mMeAttention.setText(mUserBean.getFollow());
            }
            SharedPreferenceUtil.getInstance(getActivity()).putString("avatar", mUserBean.getImg());
            // The avatar is loaded as a Bitmap into a SimpleTarget because WaveView takes a bitmap
            // rather than acting as an ImageView target.
            Glide.with(this).
                    load(mUserBean.getImg()).
                    asBitmap().
                    into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            mMeWave.setBitmap(bitmap);
                        }
                    });
            mMeLoginBtn.setVisibility(View.INVISIBLE);
            // Only the exact string "1" counts as unread; every other value takes the read branch.
            if (mUserBean.getUnread_msg().equals("1")) {
                hasUnreadMsg = true;
                mMeMsgDot.setVisibility(View.VISIBLE);
            } else {
                // The close broadcast is sent only when the state changes from unread to read: "1"
                // then "0" sends it once, and "0" then "0" sends nothing.
                if (hasUnreadMsg) {
                    Intent intent = new Intent("com.boardCast.Msg_close");
                    getActivity().sendBroadcast(intent);//广播关闭消息提示
                }
                mMeMsgDot.setVisibility(View.GONE);
                hasUnreadMsg = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_message:
                // The message screen opens only when posting notifications is allowed; otherwise
                // the user is sent to the system settings instead.
                boolean notificationEnabled = isNotificationEnabled(getActivity());
                if(notificationEnabled){
                    Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(messageIntent);
                }else{
                    goToSet();
                }
                break;
            case R.id.me_setting:
                // Tapping settings does nothing until user data has loaded, because the screen
                // receives mUserBean as its "user" extra.
                if (mUserBean != null) {
                    Intent setting = new Intent(getActivity(), SettingActivity.class);
                    setting.putExtra("user", mUserBean);
                    startActivity(setting);
                }

                break;
            case R.id.me_login_btn:
                gotoLogin();
                break;
            case R.id.me_collection_ll:
                Intent collectionIntent = new Intent(getActivity(), CommonWebActivity.class);
                collectionIntent.putExtra("webUrl",GlobalConstants.initWebUrl(getActivity(), 32,""));
                startActivity(collectionIntent);
                break;
            case R.id.me_diamond_ll:
                gotoWallet();
                break;
            case R.id.me_attention_ll:
                Intent attentionIntent = new Intent(getActivity(), CommonWebActivity.class);
                attentionIntent.putExtra("webUrl", GlobalConstants.initWebUrl(getActivity(), 24,""));
                startActivity(attentionIntent);
                break;
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow by reflection with the value of its OP_POST_NOTIFICATION
     * field, this app's uid and package name. It returns true only for MODE_ALLOWED. Any
     * reflection failure is printed and yields false, which makes onClick open the settings
     * screen.
     */
    private boolean isNotificationEnabled(Context context) {

		String CHECK_OP_NO_THROW = "checkOpNoThrow";

		String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";



		AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

		ApplicationInfo appInfo = context.getApplicationInfo();

		String pkg = context.getApplicationContext().getPackageName();

		int uid = appInfo.uid;



		Class appOpsClass = null;


		try {

			appOpsClass = Class.forName(AppOpsManager.class.getName());

			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);



			// The field is static, so Field.get ignores the object it is passed.
			int value = (Integer)opPostNotificationValue.get(Integer.class);

			// invoke returns a boxed Integer, which is unboxed here to compare with MODE_ALLOWED.
			return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);



		} catch (ClassNotFoundException e) {

			e.printStackTrace();

		} catch (NoSuchMethodException e) {

			e.printStackTrace();

		} catch (NoSuchFieldException e) {

			e.printStackTrace();

		} catch (InvocationTargetException e) {

			e.printStackTrace();

		} catch (IllegalAccessException e) {

			e.printStackTrace();

		}

		return false;

    }

    private void goToSet() {
        // Both branches open the general system settings screen rather than a notification page
        // for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Intent intent=new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
        }
    }

    private void fillViewPager() {
        mPagerAdapter = new MyPagerAdapter();
        mMeViewpager.setAdapter(mPagerAdapter);
        // With zero or one banner the pager shows the real count, with no dots and no auto-scroll.
        if (mBannerList.size() > 1) {
            // Starts near the middle of the virtual range, on a multiple of the banner count, so
            // the first page shows banner 0 and swiping works both ways. With 2 banners: MAX_VALUE
            // / 2 = 1073741823, offset = 1, start = 1073741822, and 1073741822 % 2 = 0.
            int offset = Integer.MAX_VALUE / 2 % mBannerList.size();
            mMeViewpager.setCurrentItem(Integer.MAX_VALUE / 2 - offset);
            previousPoint = 0;

            for (int i = 0; i < mBannerList.size(); i++) {
                ImageView point = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first dot stays enabled, which matches the pager starting on banner 0
                // and previousPoint set to 0 above. Every later dot is disabled and spaced 5dp from
                // its neighbour.
                if (i != 0) {
                    //按比例将5dp转换为px
                    int margin = (int) (getResources().getDisplayMetrics().density * 5 + 0.5f);
                    params.leftMargin = margin;
                    point.setEnabled(false);
                }
                point.setLayoutParams(params);
                point.setBackgroundResource(R.drawable.me_page_dot);
                mMePageDot.addView(point);
            }
            // Pending ticks are cleared before scheduling, so a repeated fill does not run two
            // timers at once.
            mPageHandler.removeCallbacksAndMessages(null);
            mPageHandler.sendEmptyMessageDelayed(0, 3500);
            mMeViewpager.addOnPageChangeListener(this);
        }
    }

    /**
     * Each message advances the pager one page and posts the next one, so a single message keeps a
     * 3.5 second loop running until its callbacks are removed. The null check stops the chain once
     * the bound views have been cleared.
     */
    private Handler mPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mMeViewpager) {
                int currentItem = mMeViewpager.getCurrentItem();
                mMeViewpager.setCurrentItem(currentItem + 1);
                mPageHandler.sendEmptyMessageDelayed(0, 3500);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order of mImages; any other position is ignored.
        switch (position) {
            default:
                break;
            case 0:
                gotoVip();
                break;
            case 1:
                gotoSignin();
                break;
            case 2:
                gotoDealRecord();
                break;
            case 3:
                gotoPlayRecord();
                break;
            case 4:
                gotoQuestionnaire();
                break;
            case 5:
                //联系客服
                gotoService();
                break;
        }
    }
    private void gotoQuestionnaire() {
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("webUrl", GlobalConstants.Questionnaire);
        startActivity(intent);
    }

    private void gotoService() {
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("webUrl", GlobalConstants.service);
        startActivity(intent);
    }

    private void gotoPlayRecord() {
        // This entry and the other gated entries fall back to LoginActivity, based on the login
        // flag read at the last onResume.
        if (mIsLogin) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("webUrl", GlobalConstants.initWebUrl(getActivity(), 23,""));
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    private void gotoDealRecord() {
        if (mIsLogin) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("webUrl", GlobalConstants.initWebUrl(getActivity(), 22,""));
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    private void gotoSignin() {
        if (mIsLogin) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("webUrl", GlobalConstants.initWebUrl(getActivity(), 21,""));
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    private void gotoWallet() {
        if (mIsLogin) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("webUrl", GlobalConstants.initWebUrl(getActivity(), 14,""));
            // Only the wallet and VIP pages get the isPay extra.
            intent.putExtra("isPay", true);
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    private void gotoVip() {
        if (mIsLogin) {
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtra("webUrl", GlobalConstants.initWebUrl(getActivity(), 37,""));
            intent.putExtra("isPay", true);
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual position to a banner index, then moves the enabled dot from the old
        // index to the new one; with 2 banners, position 1073741823 gives dot 1.
        int pos = position % mBannerList.size();
        mMePageDot.getChildAt(previousPoint).setEnabled(false);
        previousPoint = pos;
        mMePageDot.getChildAt(pos).setEnabled(true);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The auto-scroll stops with the view; the next view's banners start it again.
        mPageHandler.removeCallbacksAndMessages(null);
    }

    Unbinder unbinder;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding is done only once; setting the field to null guards against a second call.
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
        // The handler queue is cleared again as the fragment itself is destroyed.
        if(mPageHandler != null){
            mPageHandler.removeCallbacksAndMessages(null);

        }
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // MAX_VALUE pages give near-endless swiping when there are two or more banners;
            // otherwise the real count (0 or 1) is returned.
            return mBannerList.size() > 1 ? Integer.MAX_VALUE : mBannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The modulo maps the virtual position to a real banner, and the final pos is captured
            // by the click listener so each page opens its own banner URL.
            final int pos = position % mBannerList.size();
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Placeholder and error share one image, so a failed load still shows a picture.
            Glide.with(getActivity()).
                    load(mBannerList.get(pos).getBanner_img()).
                    placeholder(R.mipmap.video_advert).
                    error(R.mipmap.video_advert).
                    into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("webUrl", mBannerList.get(pos).getBanner_url());
                    startActivity(intent);
                }
            });

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned, matching the
            // identity test in isViewFromObject.
            container.removeView((View) object);
        }
    }


    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {

        switch (requestType){
            case 5:
                // A successful response with an empty banner list changes nothing, and the
                // previous banners stay.
                if(status == 1){
                    BannerBean bannerBean = (BannerBean) response;
                    // The old list is replaced rather than appended to, so getCount and the modulo
                    // math see only the new banners.
                    if (bannerBean.getBanner().size() > 0) {
                        if(mBannerList != null){
                            mBannerList.clear();
                        }
                        mBannerList.addAll(bannerBean.getBanner());
                        mMeAdvertView.setVisibility(View.VISIBLE);
                        fillViewPager();
                    }
                }else{
                    ToastUtil.show(getActivity(),msg);
                }
                break;
            case 6:
                if(status == 1){
                    mUserBean = (UserBean) response;
                    fillUserData();
                }else if( status == -2 || status == -3){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    mMeRelTop.setVisibility(View.INVISIBLE);
                    mMeLlMid.setVisibility(View.GONE);
                    mMeLoginBtn.setVisibility(View.VISIBLE);
                }else if(status == 0){
                    mMeWave.setBitmap(null);
                    mMeRelTop.setVisibility(View.INVISIBLE);
                    mMeLlMid.setVisibility(View.GONE);
                    mMeLoginBtn.setVisibility(View.VISIBLE);
                    SharedPreferenceUtil.getInstance(getActivity()).putBoolean("isLogin",false);
                    ToastUtil.show(getActivity(),getString(R.string.token_fail));
                }
            default:
                break;
        }

        // The base class gets every response after this fragment has handled it, whatever the
        // request type.
        super.onHttpResponse(requestType, response, status, msg);
    }
}
