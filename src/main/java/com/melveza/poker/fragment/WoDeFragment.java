/*
 * Profile tab whose header follows a stored login flag. Each onResume re-reads "islogin": when
 * true it shows the avatar, settings and message icons and requests user details, and when false
 * it shows the login button and clears the name. onCreateView separately requests banner data
 * once. Both requests report to callBack with a type code, 1 for user details and 2 for banners;
 * each response is parsed with Gson and installs a new RecycleView_Adapter, so whichever response
 * arrives last decides what the list shows.
 */
package com.melveza.poker.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melveza.poker.R;
import com.melveza.poker.activity.DividerItemDecoration;
import com.melveza.poker.activity.Setting_activity;
import com.melveza.poker.activity_webview.LoginActivity;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.adapter.RecycleView_Adapter;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.UserInforMationBean;
import com.melveza.poker.bean.VersionBean;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.view.RoundImagViewUtil;

import java.util.ArrayList;
import java.util.List;

public class WoDeFragment extends Fragment implements View.OnClickListener, ResultCallBack {
    private View view;
    private SharedUtils sharedUtils;
    private Button mine_enter_btn;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView myrecyclerView;
    private RecycleView_Adapter recycleView_adapter;
    private TextView wode_setting, wode_message;
    private RoundImagViewUtil mine_photo_img;
    private TextView enter_user_name;
    /**
     * Passed unchanged to every adapter built in callBack.
     */
    String[] title = {"", "", ""};
    private String Token;
    private String id;
    private Typeface typeface;
    /**
     * Filled in step in callBack, so index i of this list and of mList_Url belong to the same
     * banner; init creates both empty on each view creation.
     */
    private List<String> mList_Img;
    private List<String> mList_Url;
    private UserInforMationBean userInforMationBean;
    private UserInforMationBean.ResultsEntity resultsEntity;
    private VersionBean versionBean;

    public WoDeFragment() {
        //得到单例SharedUtils
        sharedUtils = SharedUtils.getSharedUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wode_fragment, container, false);
        // Loaded before init, which applies it to the settings and message icons; the two glyph
        // strings set there display only with this font.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        // Created before init, which attaches it to the RecyclerView.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        init();
        // Runs after init because callBack writes to myrecyclerView, which init looks up.
        getImg();
        return view;
    }

    private void getUserInfo(String token, String uid) {
        BaseActivity baseActivity = new BaseActivity();
        // Sends the request with no parameter map; the response reaches callBack with type 1.
        baseActivity.getAsyn(getActivity(), API.BaseApi + API.UserInfoMation, null, this, 1);
    }

    private void getImg() {
        BaseActivity baseActivity = new BaseActivity();
        baseActivity.getAsyn(getActivity(), API.BaseApi + API.Version, null, this, 2);
    }

    /**
     * Adds translucent status and navigation bar flags on API 19 and later; it runs on every
     * resume, and adding flags that are already set changes nothing.
     */
    private void initState() {
        //如果系统版本大于等于19
        if (Build.VERSION.SDK_INT >= 19) {
            //取得相应的Window
            Window window = getActivity().getWindow();
            //设置状态栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置导航栏透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initState();
        // Read on every resume, so returning from the login or settings screen refreshes the
        // header without rebuilding the view.
        boolean islogin = sharedUtils.getBoolean(getActivity(), "islogin");
        if (islogin) {
            mine_enter_btn.setVisibility(View.GONE);
            mine_photo_img.setVisibility(View.VISIBLE);
            wode_setting.setVisibility(View.VISIBLE);
            wode_message.setVisibility(View.VISIBLE);
            Token = sharedUtils.getData(getActivity(), "token");
            id = sharedUtils.getData(getActivity(), "uid");
            getUserInfo(Token, id);
        } else {
            mine_photo_img.setVisibility(View.GONE);
            mine_enter_btn.setVisibility(View.VISIBLE);
            wode_setting.setVisibility(View.GONE);
            wode_message.setVisibility(View.GONE);
            // Only the name is cleared; the list keeps whatever adapter was installed last.
            enter_user_name.setText(null);
        }
    }

    private void init() {
        mList_Img = new ArrayList<>();
        mList_Url = new ArrayList<>();
        enter_user_name = view.findViewById(R.id.enter_user_name);
        mine_photo_img = view.findViewById(R.id.mine_photo_img);
        mine_enter_btn = view.findViewById(R.id.mine_enter_btn);
        wode_setting = view.findViewById(R.id.wode_setting);
        wode_setting.setTypeface(typeface);
        wode_setting.setText("\ue608");
        wode_message = view.findViewById(R.id.wode_message);
        wode_message.setTypeface(typeface);
        wode_message.setText("\ue670");
        wode_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicWebview_activity.class);
                // The message page URL is passed under the extra key "guanzhu".
                intent.putExtra("guanzhu", API.BaseURL + API.Message);
                startActivity(intent);
            }
        });
        myrecyclerView = view.findViewById(R.id.myrecycleview);
        myrecyclerView.setLayoutManager(linearLayoutManager);
        myrecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mine_enter_btn.setOnClickListener(this);
        wode_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the settings icon and the login button use this listener; the message icon has its
        // own.
        switch (v.getId()) {
            case R.id.wode_setting:
                startActivity(new Intent(getActivity(), Setting_activity.class));
                break;
            case R.id.mine_enter_btn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @Override
    public void callBack(String string, int type) {
        // The whole body sits in one try, so malformed JSON or a missing results object only
        // prints a stack trace and leaves the previous adapter in place.
        try {
            Gson gson = new Gson();
            if (type == 1) {
                Log.e("---个人信息------", string);
                userInforMationBean = gson.fromJson(string, UserInforMationBean.class);
                enter_user_name.setText(userInforMationBean.getResults().getName());
                BaseActivity.loadingImageLoader(getActivity(), userInforMationBean.getResults().getImg(), mine_photo_img);
                //recycleView——Item 数据
                resultsEntity = userInforMationBean.getResults();
                // Saves the avatar URL in shared storage under "headimg".
                sharedUtils.setData(getActivity(), "headimg", userInforMationBean.getResults().getImg());
                // Reads mList_Img and mList_Url as they are at this moment; if the banner response
                // has not arrived yet, both are still empty.
                recycleView_adapter = new RecycleView_Adapter(getContext(), title, mList_Img, mList_Url, resultsEntity);
                myrecyclerView.setAdapter(recycleView_adapter);
            } else if (type == 2) {
                Log.e("--版本号-->", string);
                versionBean = gson.fromJson(string, VersionBean.class);
                // Example: two banners give mList_Img [img0, img1] and mList_Url [url0, url1]. The
                // adapter below gets null for the user entity, so if this response comes after the
                // user details, the list is rebuilt without them.
                for (int i = 0; i < versionBean.getBanner().size(); i++) {
                    mList_Img.add(versionBean.getBanner().get(i).getBanner_img());
                    mList_Url.add(versionBean.getBanner().get(i).getBanner_url());
                }
                recycleView_adapter = new RecycleView_Adapter(getContext(), title, mList_Img, mList_Url, null);
                myrecyclerView.setAdapter(recycleView_adapter);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
