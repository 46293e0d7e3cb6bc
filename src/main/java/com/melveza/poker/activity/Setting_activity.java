/*
 * Personal-info screen. It loads the signed-in user's profile with request code 1 on create and
 * again on restart, then fills the avatar, name, id and phone. The avatar row opens
 * DongHuaActivity for a result; a returned image path is shown at once and uploaded with request
 * code 2. Other rows open the nickname editor and three web pages. The exit button asks for
 * confirmation, then clears the stored login data and closes the screen.
 */
package com.melveza.poker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.UserInforMationBean;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.view.RoundImagViewUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Setting_activity extends BaseActivity implements View.OnClickListener,ResultCallBack{
    private LinearLayout setting_head_img_linearlayout,setting_nikeName_linearlayout,setting_fuwuxieyi_linearlayout,
            setting_yinsixieyi_linearlayout,setting_guanyuwomen_linearlayout;
    private ImageView zhuce_back_tv;
    private RoundImagViewUtil setting_head_img;
    private TextView title,setting_exit_btn,setting_name_tv,setting_fuwuxieyi_tv,setting_yinsixieyi_tv,
            setting_guanyuwomen_tv,setting_right_img,setting_id_tv,setting_phoneNumber_tv;

    /**
     * Icon font loaded from assets; the four arrow rows draw their glyph with it.
     */
    private Typeface typeface;
    private UserInforMationBean userInforMationBean;
    /**
     * Token and Id are read from shared storage in init; url holds the last avatar path picked.
     */
    private String Token,Id,url,nickname;
    private SharedUtils sharedUtils=SharedUtils.getSharedUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_wode);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Must be created before init, which applies it to the rows.
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        init();

        // Token and Id are read in init, just before this call.
        getUserInfo(Token
                ,Id);
    }

    private void init(){
        Token= SharedUtils.getData(this,"token");
        Id= SharedUtils.getData(this,"uid");

        setting_head_img_linearlayout= findViewById(R.id.setting_head_img_linearlayout);
        setting_nikeName_linearlayout= findViewById(R.id.setting_nikeName_linearlayout);
        setting_fuwuxieyi_linearlayout= findViewById(R.id.setting_fuwuxieyi_linearlayout);
        setting_yinsixieyi_linearlayout= findViewById(R.id.setting_yinsixieyi_linearlayout);
        setting_guanyuwomen_linearlayout= findViewById(R.id.setting_guanyuwomen_linearlayout);
        zhuce_back_tv= findViewById(R.id.zhuce_back_tv);
        title= findViewById(R.id.title);
        title.setText("个人信息");
        setting_head_img= findViewById(R.id.setting_head_img);
        setting_exit_btn= findViewById(R.id.setting_exit_btn);
        setting_name_tv= findViewById(R.id.setting_name_tv);
        setting_fuwuxieyi_tv= findViewById(R.id.setting_fuwuxieyi_tv);
        setting_fuwuxieyi_tv.setTypeface(typeface);
        // Each of the four rows gets the same icon-font glyph.
        setting_fuwuxieyi_tv.setText("\ue63f");
        setting_yinsixieyi_tv= findViewById(R.id.setting_yinsixieyi_tv);
        setting_yinsixieyi_tv.setTypeface(typeface);
        setting_yinsixieyi_tv.setText("\ue63f");
        setting_guanyuwomen_tv= findViewById(R.id.setting_guanyuwomen_tv);
        setting_guanyuwomen_tv.setTypeface(typeface);
        setting_guanyuwomen_tv.setText("\ue63f");

        setting_right_img= findViewById(R.id.setting_right_img);
        setting_right_img.setTypeface(typeface);
        setting_right_img.setText("\ue63f");

        setting_id_tv= findViewById(R.id.setting_id_tv);
        setting_phoneNumber_tv= findViewById(R.id.setting_phoneNumber_tv);

        setting_head_img_linearlayout.setOnClickListener(this);
        setting_nikeName_linearlayout.setOnClickListener(this);
        zhuce_back_tv.setOnClickListener(this);
        setting_exit_btn.setOnClickListener(this);
        setting_fuwuxieyi_linearlayout.setOnClickListener(this);
        setting_yinsixieyi_linearlayout.setOnClickListener(this);
        setting_guanyuwomen_linearlayout.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_head_img_linearlayout:
                Intent itent = new Intent(this,DongHuaActivity.class);
                // Request code 10 is the value onActivityResult checks for.
                startActivityForResult(itent, 10);
                break;

            case R.id.setting_nikeName_linearlayout:
                // userInforMationBean stays null until a type 1 reply succeeds, so until then the
                // user gets a network-failure toast instead of the editor.
                if (userInforMationBean!=null){
                    Intent intent = new Intent(this,UpdateNameActivity.class);
                    // The editor gets the mode "nicheng" and the current name as its starting
                    // text.
                    intent.putExtra("key","nicheng");
                    intent.putExtra("name",userInforMationBean.getResults().getName());
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.setting_fuwuxieyi_linearlayout:
                Intent intent = new Intent(Setting_activity.this, PublicWebview_activity.class);
                // The two agreement URLs are passed as is, while the about page is built from
                // BaseURL plus SettingAbout.
                intent.putExtra("guanzhu", API.ServiceAG);
                startActivity(intent);
                break;

            case R.id.setting_yinsixieyi_linearlayout:
                Intent intent1 = new Intent(Setting_activity.this, PublicWebview_activity.class);
                intent1.putExtra("guanzhu", API.SecretAG);
                startActivity(intent1);
                break;

            case R.id.setting_guanyuwomen_linearlayout:
                Intent intent2 = new Intent(Setting_activity.this, PublicWebview_activity.class);
                intent2.putExtra("guanzhu", API.BaseURL+API.SettingAbout);
                startActivity(intent2);
                break;

            case R.id.setting_exit_btn:
                diaLogShow();
                break;

            case R.id.zhuce_back_tv:
                finish();
                break;
        }
    }
    private void getUserInfo(String token,String uid){
        // The token and uid arguments are not put into the request; it goes out with no
        // parameters, and code 1 routes the reply to the profile branch.
        BaseActivity baseActivity=new BaseActivity();
        getAsyn(this, API.BaseApi + API.UserInfoMation, null,this,
                1);
    }

    private void changeHeadImg(String url){
        // Sends the picked image path as "img" to the UpdateName endpoint; code 2 routes the reply
        // to the upload toast.
        Map map = new HashMap();
        map.put("img",url);
        getAsyn(this, API.BaseApi + API.UpdateName, map,this,
                2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the translucent bars are set again each time the screen
        // returns.
        initState();
        MobclickAgent.onResume(this); //友盟统计界面跳转
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the profile again so the fields are refreshed whenever the user comes back to
        // this screen.
        getUserInfo(Token
                ,Id
        );
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 10 with result code 100 and non-null data is used; anything
        // else is ignored.
        if (requestCode == 10&&resultCode==100&&data!=null) {
            try {
                url=data.getStringExtra("imgPath");
                // The picked image is shown locally before the server has answered.
                loadingImageLoader(this,url,setting_head_img);
                // The type 2 response tells whether the upload succeeded.
                changeHeadImg(url);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void callBack(String string, int type) {
        Gson gson=new Gson();
        try {
            // status is checked before type, so a type 1 failure and every type 2 reply reach the
            // else branch. Type 2 with status "1" shows the upload-success text; any other status
            // shows the server's "msg".
            if (new JSONObject(string).getString("status").equals("1")&&type==1){
                Log.e("--*****--个人信息",string);
                userInforMationBean=gson.fromJson(string,UserInforMationBean.class);
                loadingImageLoader(this,userInforMationBean.getResults().getImg(),setting_head_img);
                setting_name_tv.setText(userInforMationBean.getResults().getName());
                setting_id_tv.setText(userInforMationBean.getResults().getId());
                setting_phoneNumber_tv.setText(userInforMationBean.getResults().getNumber());
            }else {
                if (type==2){
                    Log.e("---更改头像>>>>>>>",string);
                    JSONObject reply=new JSONObject(string);
                    Toast.makeText(this,reply.getString("status").equals("1")?"上传成功":reply.getString("msg"),Toast.LENGTH_SHORT).show();
                }
                // Any other reply, including a failed type 1, is dropped without feedback.
                return;
            }
        }catch (Exception e){
            // JSON errors, such as a missing "status" or "msg", are only logged.
            e.printStackTrace();
        }
    }

    private void diaLogShow(){
        // Reuses the generic clean_dialog layout; only its cancel and confirm buttons get
        // handlers.
        View view= LayoutInflater.from(this).inflate(R.layout.clean_dialog,null);
        try {
            TextView dialogTitle= view.findViewById(R.id.call_dialog_title);
            TextView call_dialog_cancle= view.findViewById(R.id.call_dialog_cancle);
            TextView call_dialog_call= view.findViewById(R.id.call_dialog_call);
            TextView dialogNumber= view.findViewById(R.id.call_dialog_number);
            final Dialog dialog=new AlertDialog.Builder(this).setView(view).create();
            call_dialog_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            call_dialog_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout clears the login flag and stored credentials, then closes the dialog
                    // and this screen.
                    sharedUtils.setBooloean(Setting_activity.this,"islogin",false);
                    sharedUtils.setData(Setting_activity.this,"token","");
                    sharedUtils.setData(Setting_activity.this,"uid","");
                    sharedUtils.setData(Setting_activity.this,"usersig","");
                    sharedUtils.setData(Setting_activity.this,"hid","");
                    dialog.dismiss();
                    // Only this screen is closed; other activities stay on the back stack.
                    finish();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initState() {
        // The translucent flags are applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4版本及以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
    }


}
