/*
 * Sets up the Tencent IM SDK and logs the saved user in or out. initApp configures and initializes
 * the SDK manager, sends its log output to LogUtil, then logs in only when both a stored uid and
 * usersig are present. LoginIM records the outcome in the isLogin preference, while LogoutIM only
 * logs its result.
 */
package com.melveza.poker.im;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMLogListener;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;

public class InitBusinessHelper {

    private static String TAG = "InitBusinessHelper";

    // 腾讯云 IM 的 sdkAppId 与 accountType，需填入实际值
    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private InitBusinessHelper() {
    }

    /**
     * 初始化 imsdk，已保存登录信息时登录 IM
     */
    public static void initApp(final Context context) {
        //imsdk功能初始化
        TIMManager.getInstance().disableBeaconReport();
        TIMManager.getInstance().disableStorage();
        TIMManager.getInstance().disableRecentContact();
        TIMManager.getInstance().init(context);


        TIMManager.getInstance().setLogListener(new TIMLogListener() {
            @Override
            public void log(int level, String tag, String msg) {
                LogUtil.d(TAG, " setLogListener " + tag + " = " + msg);
            }

        });

        //get user info
        String userId = SharedPreferenceUtil.getInstance(context).getString("uid", "");
        String usersig = SharedPreferenceUtil.getInstance(context).getString("usersig", "");
        // Both values default to empty strings, so a missing uid or a missing usersig skips the
        // automatic login.
        if (!userId.isEmpty() && !usersig.isEmpty()) {
            LoginIM(context, userId, usersig);
        }
    }

    public static void LoginIM(final Context context, String identify, String user_sig) {
        TIMUser user = new TIMUser();
        // Account type and app id are given to TIMUser as decimal strings of the same constants
        // passed to login.
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        user.setIdentifier(identify);

        TIMManager.getInstance().login(SDK_APP_ID,
                user,
                user_sig,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.show(context, "登录腾讯云失败");
                        LogUtil.e(TAG, "LoginIM fail ：" + code + "|" + desc);
                        // A failed login writes false to isLogin and shows a toast, so a true
                        // value left from an earlier session does not remain.
                        SharedPreferenceUtil.getInstance(context).putBoolean("isLogin", false);
                    }

                    @Override
                    public void onSuccess() {
                        // Only the success path sets isLogin to true.
                        SharedPreferenceUtil.getInstance(context).putBoolean("isLogin", true);
                    }
                });
    }

    /*
    登出
     */
    public static void LogoutIM() {
        // Logout does not touch the isLogin preference; only LoginIM writes it.
        TIMManager.getInstance().logout(new TIMCallBack() {
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "IMLogout fail ：" + code + " msg " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "IMLogout success !");
            }
        });
    }
}
