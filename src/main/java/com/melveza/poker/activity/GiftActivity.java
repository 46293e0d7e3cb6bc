/*
 * Shows a horizontal strip of gifts that the user can send to an anchor, along with their diamond
 * balance. The gift list is requested on creation with request code 1, and callBack builds the
 * adapter from the reply. A tap on an item highlights it, stores its position and sends that gift
 * at once with request code 2. A successful send shows the new value from "pay" and a confirmation
 * dialog. A top-up button opens the recharge web page, and onResume and onPause report the screen
 * to Umeng analytics.
 */
package com.melveza.poker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.activity_webview.MyChongZhiActivity;
import com.melveza.poker.adapter.HorizontalListViewAdapter;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.GiftBean;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.utils.HorizontalListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GiftActivity extends BaseActivity implements View.OnClickListener,ResultCallBack{
    private HorizontalListView mHorizontalListView;
    private HorizontalListViewAdapter mAdapter;
    private TextView gift_chongzhi_tv,gift_zuanshi_num_tv;
    /**
     * Results of the last successful type 1 reply; their indexes match adapter positions.
     */
    private List<GiftBean.ResultsEntity> mData;
    private String zuanshiNum;
    private GiftBean giftBean;
    /**
     * The item view currently highlighted; null until the first tap.
     */
    private View oldView;
    private TextView text_close;
    /**
     * Set on every item tap just before sendGift uses it to index giftBean's results.
     */
    private int checkedPosition;//判断礼物item集合中位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callBack's type 1 branch uses mHorizontalListView, so the reply must be handled after
        // initView has assigned it.
        getGiftList();
        setContentView(R.layout.gift_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The balance comes in as text in the "zuanshi_num" extra and is shown unchanged.
        zuanshiNum=getIntent().getStringExtra("zuanshi_num");
        initView();

    }

    private void initView() {
        gift_chongzhi_tv= findViewById(R.id.gift_chongzhi_tv);
        gift_zuanshi_num_tv= findViewById(R.id.gift_zuanshi_num_tv);
        gift_zuanshi_num_tv.setText(zuanshiNum);
        text_close = findViewById(R.id.text_close);

        text_close.setOnClickListener(this);
        gift_chongzhi_tv.setOnClickListener(this);
        mHorizontalListView = findViewById(R.id.list);

        //给礼物列表添加OnItemClickListener监听器
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The first tap only highlights. Later taps reset the previous view to the
                // transparent color and then highlight the new one. Tapping the same item twice
                // resets it and highlights it again, so it stays highlighted.
                if (oldView == null) {
                    oldView = view;
                    oldView.setBackgroundDrawable(getResources().getDrawable(R.drawable.danliao_shape));
                } else {
                    oldView.setBackgroundResource(R.color.tansport);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.danliao_shape));
                    oldView = view;
                }
                checkedPosition=position;
                // A tap sends the gift immediately, with no confirmation step.
                sendGift();

            }
        });
    }

    /**
     * 改变选中图片背景
     * @param v
     * @param position
     */
    private void changeColor(View v, int position){
        v.setBackgroundResource(R.drawable.danliao_shape);
    }

    /**
     * 清理其他所有图片的背景色
     */
    private void cleanColor(View v, int position){
        v.setBackgroundResource(R.drawable.clean_gift_shape);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_close:
                finish();
                break;

            case R.id.gift_chongzhi_tv:
                // The recharge page URL goes in under the same "guanzhu" key the web screens read.
                Intent intent =new Intent(GiftActivity.this, MyChongZhiActivity.class);
                intent.putExtra("guanzhu", API.BaseURL+API.ChongZhi);
                startActivity(intent);
                break;
        }
    }
    private void getGiftList() {
        // Sent with no parameters; request code 1 routes the reply to the gift-list branch of
        // callBack.
        getAsyn(this, API.BaseApi + API.Gift, null, this,
                1);
    }
    /**
     * 送出礼物
     */
    private void sendGift() {
        // giftBean is only set by a successful type 1 reply, and items exist only once that reply
        // has built the adapter, so a tap implies it is filled.
        Map map = new HashMap();
        // Concatenating with the empty literal turns the gift id into the string value the map
        // carries.
        map.put("gift_id", ""+giftBean.getResults().get(checkedPosition).getGift_id());
        // anchor_id is the "hid" extra and is null if the caller did not pass one.
        map.put("anchor_id", getIntent().getStringExtra("hid"));
        getAsyn(this, API.BaseApi + API.SendGift, map, this,
                2);
    }

    @Override
    public void callBack(String string, int type) {
        try {
            // Type 1 and type 2 are handled only when the status is "1"; any other response
            // reaches the else branch and shows its "msg" field; if that field is missing, the
            // exception is caught below.
            if (type==1&&new JSONObject(string).getString("status").equals("1")){
                Log.e("--获取礼物--",string);
                Gson gson=new Gson();
                // The whole reply is mapped onto GiftBean, and its results list becomes the
                // adapter data that checkedPosition indexes later.
                giftBean=gson.fromJson(string,GiftBean.class);
                mData = giftBean.getResults();
                mAdapter = new HorizontalListViewAdapter(this,mData);
                mHorizontalListView.setAdapter(mAdapter);

            }else if (type==2&&new JSONObject(string).getString("status").equals("1")){
                Log.e("--送出礼物--",string);
                // The reply's "pay" value replaces the balance shown on screen.
                String str=new JSONObject(string).getString("pay");
                gift_zuanshi_num_tv.setText(str);
                sendGiftDialog();
            }else {
                Toast.makeText(GiftActivity.this,new JSONObject(string).getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Malformed JSON or a missing "status" or "msg" field ends up here and is only logged,
            // so the user sees nothing.
            e.printStackTrace();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; it is paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void sendGiftDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.gift_dialog_layout,null);
        // A new dialog is built on each successful send; it is final so the OK button's handler
        // can dismiss it.
        final Dialog dialog = new AlertDialog.Builder(this).setView(view).create();
        TextView gift_ok_tv= view.findViewById(R.id.gift_ok_tv);
        gift_ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
