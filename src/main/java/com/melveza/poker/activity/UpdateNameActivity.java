/*
 * Lets the user edit their nickname and submit it to the server. The current name arrives as the
 * "name" extra and prefills the field. When the "key" extra is "nicheng", a text watcher caps the
 * name at 16 characters: it shows the remaining or excess count and hides the confirm glyph while
 * the name is over. Tapping confirm sends the field's text with request id 1, and callBack closes
 * the screen on status "1" or shows the server's msg otherwise.
 */
package com.melveza.poker.activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.api.API;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.utils.SharedUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateNameActivity extends BaseActivity implements
		View.OnClickListener, ResultCallBack {
	private LinearLayout height;
	private ImageView zhuce_back_tv;
	private TextView select_ok, title, hint_tv;
	private EditText update_name_ed;
	private String ID;
	private String TOKEN;
	private Typeface typeface;
	/**
	 * Character count of the field, measured in UTF-16 units by String.length and refreshed on
	 * each text change.
	 */
	private int nameLength;
	private SharedUtils sharedUtils=SharedUtils.getSharedUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatename_layout);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// Icon font for the confirm button's glyph; it must be loaded before init applies it.
		typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
		init();
		getType();
	}

	private void init() {
		height = findViewById(R.id.height);
		update_name_ed = findViewById(R.id.update_name_ed);
		hint_tv = findViewById(R.id.hint_tv);
		zhuce_back_tv = findViewById(R.id.zhuce_back_tv);
		select_ok = findViewById(R.id.select_ok);
		select_ok.setTypeface(typeface);
		select_ok.setText("\ue645");
		update_name_ed.setFocusable(true);
		// The prefill runs before getType adds the watcher, so the length hint and limit only
		// appear after the first edit.
		update_name_ed.setText(getIntent().getStringExtra("name"));
		select_ok.setOnClickListener(this);
		zhuce_back_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce_back_tv:
			finish();
			break;
		case R.id.select_ok:
			upDateName();
			break;
		}

	}

	private void getType() {
		title = findViewById(R.id.title);
		title.setText("编辑昵称");
		// A missing "key" extra makes this equals call throw NullPointerException; any other key
		// leaves confirm always visible with no length limit.
		if (getIntent().getStringExtra("key").equals("nicheng")) {
			update_name_ed.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// 昵称最多16个字，超出时隐藏确认按钮
					nameLength = update_name_ed.getText().toString().length();
					// Example: 20 characters gives "已超出4个字" and hides confirm; 10 characters gives
					// "您最多还能输入6个字" and shows it.
					if (nameLength > 16) {
						hint_tv.setText("已超出" + (nameLength - 16) + "个字");
						select_ok.setVisibility(View.GONE);
					} else {
						hint_tv.setText("您最多还能输入" + (16 - nameLength) + "个字");
						select_ok.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}
	private void upDateName() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", update_name_ed.getText().toString());
		// Sends the text as it stands, with no trimming or length check here; the limit holds only
		// because the button is hidden.
		getAsyn(
				this,
				API.BaseApi
						+ API.UpdateName, map,
				this, 1);
	}

	@Override
	public void callBack(String jsonString, int requestid) {
		try {
			if (requestid == 1) {
				// Invalid JSON, or a missing "status" or "msg" key, throws JSONException, which is
				// caught and only printed, so the screen stays open.
				JSONObject jsonObject = new JSONObject(jsonString);
				String status = jsonObject.getString("status");
				if (status.equals("1")) {
					Log.e("00000000修改昵称", jsonString);
					Toast.makeText(this, "昵称修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initState();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * On KitKat and later makes the status and navigation bars translucent; it runs from onResume,
	 * so the flags are reapplied each time the screen returns.
	 */
	private void initState() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

}
