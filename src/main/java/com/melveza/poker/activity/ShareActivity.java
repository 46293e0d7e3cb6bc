/*
 * Shows a grid of share targets for the current room and hands the chosen one to ShareSDK. On
 * create it requests the room's share data, using the room and view ids saved in SharedUtils, and
 * callBack parses the reply into vidioUrlBean. Grid taps read that bean, so a tap before the reply
 * arrives does nothing. ShareSdkUtils.showShare gets this activity as the PlatformActionListener,
 * so success, error and cancel come back to onComplete, onError and onCancel, each shown as a
 * toast. Analytics sessions follow onResume and onPause, and ShareSDK is stopped on destroy.
 */
package com.melveza.poker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.adapter.ShareAdapter;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.VidioUrlBean;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.utils.ShareSdkUtils;
import com.melveza.poker.utils.SharedUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends Activity implements ResultCallBack, PlatformActionListener {

	private GridView share_grid;
	private ShareAdapter shareAdapter;
	/**
	 * Grid labels; index i pairs with img[i] in ShareAdapter and with case i of the click switch,
	 * so the three must stay in the same order.
	 */
	private String[] title = { "微信好友", "微信朋友圈", "QQ", "QQ空间", "微博" };
	private int[] img = { R.drawable.action_weixin, R.drawable.action_moments,
			R.drawable.as_qq, R.drawable.action_qzone,
			R.drawable.action_facebook, };
	private VidioUrlBean vidioUrlBean;
	private TextView quxiao_bt;
	private OnekeyShare oks;
	private SharedUtils sharedUtils=SharedUtils.getSharedUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		// The window is forced to full width and height, whatever size its theme would give it.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		init();
		// Starts the share-data request early; the reply arrives asynchronously in callBack with
		// request id 1.
		getVidioUrl();
		share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = null;
				// Maps the tapped cell to a ShareSDK platform name; for example, position 2
				// selects QQ.NAME.
				switch (position) {
				case 0:
					name = Wechat.NAME;
					break;
				case 1:
					name = WechatMoments.NAME;
					break;
				case 2:
					name = QQ.NAME;
					break;
				case 3:
					name = QZone.NAME;
					break;
				case 4:
					name = SinaWeibo.NAME;
					break;
				default:
					break;
				}
				// Nothing to share until the room's share data has come back; a failed request
				// leaves none.
				if (vidioUrlBean == null || vidioUrlBean.getResults() == null) {
					return;
				}
				ShareSdkUtils shareSdkUtils = new ShareSdkUtils();
				// All four share fields come from results.share of the parsed reply; this activity
				// is passed as the listener, so the outcome returns to onComplete, onError or
				// onCancel.
				shareSdkUtils.showShare(ShareActivity.this, name,
						ShareActivity.this,
						vidioUrlBean.getResults().getShare().getTitle(),
						vidioUrlBean.getResults().getShare().getUrl(),
						vidioUrlBean.getResults().getShare().getContent(),
						vidioUrlBean.getResults().getShare().getImg());
			}
		});
	}

	/**
	 * Builds the GET parameters from values saved earlier under "roomID" and "viewID" and tags the
	 * request with id 1, which callBack checks before parsing.
	 */
	private void getVidioUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("room_id", sharedUtils.getData(this, "roomID"));
		map.put("type", sharedUtils.getData(this, "viewID"));
		BaseActivity.getAsyn(this, API.BaseApi + API.VidioUrl, map, this,
				1);
	}

	/**
	 * Both the cancel text and the close view only finish the activity; the adapter receives the
	 * icon and label arrays as parallel lists.
	 */
	private void init() {
		quxiao_bt = findViewById(R.id.quxiao_bt);
		quxiao_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share_grid = findViewById(R.id.share_grid);
		shareAdapter = new ShareAdapter(this, img, title);
		share_grid.setAdapter(shareAdapter);

		findViewById(R.id.text_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void callBack(String jsonString, int requestid) {
			if (requestid == 1) {
				Log.e("----->", jsonString);
				Gson gson = new Gson();
				vidioUrlBean = gson.fromJson(jsonString, VidioUrlBean.class);
			}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}

	/**
	 * Each share outcome is reported only as a short toast and a log line.
	 */
	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> hashMap) {
		Log.e("-------", "onComplete");
		Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Log.e("-------", "onError");
		Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int i) {
		Log.e("-------", "onCancel");
		Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
	}
	private void shareSDK(){
		ShareSDK.initSDK(this);
		oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(vidioUrlBean.getResults().getShare().getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(vidioUrlBean.getResults().getShare().getUrl());
		// text是分享文本
		oks.setText(vidioUrlBean.getResults().getShare().getContent());
		oks.setUrl(vidioUrlBean.getResults().getShare().getUrl());
		oks.setComment("我是ShareSdk，我已在手，天下我有");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(vidioUrlBean.getResults().getShare().getUrl());

		// 启动分享GUI
		oks.show(this);

	}
}
