/*
 * Runs login for the app inside a web page and stores the session the page or the server hands
 * back. initView loads the page into the ProgressWebView and registers bridge handlers by name.
 * The "login" handler receives uid, token and usersig directly, while "otherlogin" starts a Umeng
 * OAuth for QQ, WeChat or Sina. A successful OAuth fetches the platform profile, and getUserInfo
 * copies it into the instance fields. requestExternalLogin then sends it as request type 26, which
 * onHttpResponse handles. Both paths write the same preference keys, log into IM and finish, and
 * mProgressDialog covers the wait for the server reply.
 */
package com.melveza.poker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gzsll.jsbridge.WVJBWebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melveza.poker.R;
import com.melveza.poker.bean.ExternalLoginBean;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.im.InitBusinessHelper;
import com.melveza.poker.interf.OnTimeOutListener;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.network.ProgressWebView;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.NormalProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is its own click listener, used only for the back image, and its own page-finish listener, used
 * to hide the placeholder image.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,ProgressWebView.OnPageFinishListener{

    private static final String TAG = "LoginActivity";
    @BindView(R.id.common_back)
    ImageView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.common_web)
    ProgressWebView mCommonWeb;
    @BindView(R.id.common_web_bg)
    ImageView mCommonWebBg;
    private Context mContext;
    private UMShareAPI mShareAPI;
    /**
     * Platform codes sent in the "android" field of the external-login request; getUserInfo picks
     * one according to the platform that answered.
     */
    private static final String WEIXIN_SOURCE = "1";
    private static final String SINA_SOURCE = "3";
    private static final String QQ_SOURCE = "2";

    private boolean isDisablegoBack;

    private String accessToken;
    /**
     * Filled by the profile callback in getUserInfo and passed straight on to
     * requestExternalLogin; userName holds the URL-encoded nickname, not the raw one.
     */
    private String externalUid;
    private String nickname;
    private String userName;
    private String avatarUrl;
    private String source;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        // Binding has to come before initView, because the @BindView fields stay null until
        // ButterKnife.bind runs.
        ButterKnife.bind(this);
        // Kept so the anonymous bridge handlers and listeners can reach the activity as a Context.
        mContext = this;
        // One UMShareAPI serves both the OAuth and the profile calls; onDestroy releases it.
        mShareAPI = UMShareAPI.get(this);
        initView();
    }

    private void initView() {
        mCommonTitle.setText(HelperUtil.getString(R.string.login));
        mCommonBack.setOnClickListener(this);
        mCommonWeb.loadUrl(GlobalConstants.initUrl(4));
        mCommonWeb.setOnPageFinishListener(this);

        // Each name registered here is the name the page calls through the bridge; a handler the
        // page never calls does nothing.
        registerLogin(mCommonWeb);
        registerOtherLogin(mCommonWeb);
        registerPopUp(mCommonWeb);
        registerToast(mCommonWeb);
        registerShowLoading(mCommonWeb);
    }


    /**
     * Created lazily by showProgressDialog and reused afterwards; hidden by the timeout, by the
     * delayed success step and by onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * 注册登录
     * @param webView
     */
    private void registerLogin(WVJBWebView webView) {
        webView.registerHandler("login", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                // Data arrives as a JSON string; optString turns missing fields into empty
                // strings, so an incomplete payload is still stored and counted as logged in.
                if (data != null){
                    LogUtil.d(TAG, "web login data received");
                    try {
                        // Malformed JSON falls to the catch, which only prints the trace: nothing
                        // is stored and the screen stays open.
                        JSONObject jsonObject = new JSONObject(data.toString());
                        String uid = jsonObject.optString("uid");
                        String token = jsonObject.optString("token");
                        String usersig = jsonObject.optString("usersig");
                        // These keys and flags match the ones onHttpResponse writes, so either
                        // login path leaves the same stored state.
                        SharedPreferenceUtil.getInstance(mContext).putString("uid", uid);
                        SharedPreferenceUtil.getInstance(mContext).putString("token", token);
                        SharedPreferenceUtil.getInstance(mContext).putString("usersig", usersig);
                        SharedPreferenceUtil.getInstance(mContext).putBoolean("isLogin", true);
                        SharedPreferenceUtil.getInstance(mContext).putBoolean("isOverturn", true);
                        ToastUtil.show(mContext, "登录成功");
                        //登录IM
                        InitBusinessHelper.LoginIM(mContext, uid, usersig);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null payload only shows a toast; no state changes.
                    ToastUtil.show(mContext, "H5 response is NULL !");
                }

            }
        });
    }

    /**
     * 注册第三方登录
     * @param webView
     */
    private void registerOtherLogin(WVJBWebView webView) {
        webView.registerHandler("otherlogin", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web otherLogin data :"+ data.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // getString throws when "info" is missing, and the broad catch swallows
                        // it; values other than the three names are ignored.
                        String info = jsonObject.getString("info");
                        if (info.equals("QQlogin")){
                            startOauth(SHARE_MEDIA.QQ);

                        }else if (info.equals("WeChatlogin")){
                            // WeChat OAuth starts only when the app is installed; otherwise the
                            // user just gets the install-hint toast.
                            boolean exist =  HelperUtil.isInstallWeChat(getApplicationContext());
                            if (exist){
                                startOauth(SHARE_MEDIA.WEIXIN);
                            }else {
                                Toast.makeText(LoginActivity.this,getString(R.string.wx_install),Toast.LENGTH_SHORT).show();
                            }

                        }else if (info.equals("WeiBologin")){
                            startOauth(SHARE_MEDIA.SINA);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void registerPopUp(WVJBWebView webView) {
        // Opens CommonWebActivity with the page's "url" field as the "webUrl" extra; a missing
        // field is caught and nothing opens.
        webView.registerHandler("popUp", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web popUp data :"+ data.toString());
                    try {
                        Intent intent = new Intent(mContext, CommonWebActivity.class);
                        intent.putExtra("webUrl", (new JSONObject(data.toString())).getString("url"));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void registerToast(WVJBWebView webView) {
        // Shows the page's "content" field as a toast.
        webView.registerHandler("makeToast", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web makeToast data :"+ data.toString());
                    try {
                        ToastUtil.show(mContext, (new JSONObject(data.toString())).getString("content"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    private void registerShowLoading(WVJBWebView webView) {
        // Only logs the payload; no loading dialog is shown from here.
        webView.registerHandler("showLoading", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback) {
                if (data != null) {
                    LogUtil.d(TAG, "web showLoading data :"+ data.toString());
                }
            }
        });
    }
    //QQ微信登录 页面
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.d(TAG, "login oauth start");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.d(TAG, "login oauth complete :"+platform);
            getUserInfo(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.d(TAG, "login oauth  error :"+action+" "+t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtil.d(TAG, "login oauth cancel");
        }
    };


    /**
     * Starts OAuth for the given platform; the platform's reply reaches umAuthListener through the
     * onActivityResult forwarding.
     */
    private void startOauth(SHARE_MEDIA platform) {
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }

    private void getUserInfo(SHARE_MEDIA platform) {
        mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.d(TAG, "login getUserInfo start");

            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The dialog goes up before the profile is parsed and stays until the delayed
                // success step or its 30-second timeout.
                showProgressDialog();
                // WeChat and QQ identify the user by "openid", Sina by "id"; all three take the
                // avatar and nickname from the same keys.
                if (share_media == SHARE_MEDIA.WEIXIN){

                    avatarUrl = map.get("profile_image_url");
                    nickname = map.get("screen_name");
                    externalUid = map.get("openid");
                    source = WEIXIN_SOURCE;
                }else if (share_media == SHARE_MEDIA.SINA){

                    avatarUrl = map.get("profile_image_url");
                    nickname = map.get("screen_name");
                    externalUid = map.get("id");
                    source = SINA_SOURCE;

                }else if (share_media == SHARE_MEDIA.QQ){

                    avatarUrl = map.get("profile_image_url");
                    nickname = map.get("screen_name");
                    externalUid = map.get("openid");
                    source = QQ_SOURCE;
                }

                try {
                    // Encodes the nickname as UTF-8 form data, so "a b" becomes "a+b"; if encoding
                    // fails, userName keeps its previous value.
                    userName = URLEncoder.encode(nickname, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtil.d(TAG, "login getUserInfo onComplete");
                requestExternalLogin(externalUid,userName,avatarUrl,source);

            }
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.d(TAG, "login getUserInfo onError");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.d(TAG, "login getUserInfo onCancel");

            }
        });
    }


    /**
     * Builds the request form from the profile: openid, name, image and the platform code under
     * "android". Type 26 and ExternalLoginBean tell HttpManger how to parse the reply that
     * onHttpResponse handles.
     */
    private void requestExternalLogin(String externalUid, String userName, String avatarUrl, String source) {
        HttpManger httpManger = new HttpManger(this,baseHandler);
        HashMap<String,String> map = new HashMap<>();
        map.put("openid",externalUid);
        map.put("name",userName);
        map.put("image",avatarUrl);
        map.put("android",source);
        httpManger.httpRequest(26,map,ExternalLoginBean.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the Umeng SDK receive the result from the platform app; without it
        // the OAuth listeners would never fire.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 with RESULT_OK closes this screen and reports
        // RESULT_CANCELED to its caller.
        if (requestCode == 0 && resultCode == RESULT_OK){
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }
    private void showProgressDialog() {
        // The first call only creates the dialog, with a 30000 ms (30 s) timeout that toasts and
        // hides it; later calls reuse the same instance and show it.
        if (mProgressDialog == null){
            mProgressDialog = NormalProgressDialog.createProgressDialog(this, getString(R.string.dialog_title), 30000L, new OnTimeOutListener() {
                @Override
                public void onTimeOut(ProgressDialog dialog) {
                    Toast.makeText(LoginActivity.this.getApplicationContext(),
                            getString(R.string.dialog_timeout), Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            });

        }else {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The null check makes this a no-op when no dialog was ever created, as in onDestroy after
        // a direct page login. cancel keeps the object for reuse.
        if (mProgressDialog != null){
            mProgressDialog.cancel();
        }
    }



    @Override
    public void onClick(View v) {
        // The back image is the only view with this listener, so it is the only case.
        switch (v.getId()){
            case R.id.common_back:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK, then hides any open dialog so it is not left on a finished activity.
        mShareAPI.release();
        hideProgressDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onFinished(String title) {
        // Hides the placeholder image once the page has loaded; the title is unused.
        mCommonWebBg.setVisibility(View.GONE);
    }




    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        // Only status 1 with a non-null bean counts as success. Any other outcome changes nothing
        // here, and an open dialog stays until its timeout.
        if (requestType == 26){
            if (status == 1) {
                ExternalLoginBean external = (ExternalLoginBean)response;
                if (external != null){

                    // Stores the server's user id, token and usersig under the same keys the
                    // "login" handler uses, then sets both flags.
                    SharedPreferenceUtil.getInstance(mContext).putString("uid", external.getUser_id());
                    SharedPreferenceUtil.getInstance(mContext).putString("token", external.getToken());
                    SharedPreferenceUtil.getInstance(mContext).putString("usersig", external.getUsersig());
                    SharedPreferenceUtil.getInstance(mContext).putBoolean("isLogin", true);
                    SharedPreferenceUtil.getInstance(mContext).putBoolean("isOverturn", true);
                    //登录IM
                    InitBusinessHelper.LoginIM(mContext, external.getUser_id(), external.getUsersig());
                    // Waits 1500 ms before hiding the dialog, showing the toast and finishing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            ToastUtil.show(mContext, "登录成功");
                            finish();
                        }
                    },1500L);
                }

            }

        }
        // The base class is called for every request type, after this handling.
        super.onHttpResponse(requestType, response, status, msg);
    }

}
