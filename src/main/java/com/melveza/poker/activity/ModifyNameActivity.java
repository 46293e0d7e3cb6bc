/*
 * Lets the user change their nickname and returns the new name to the caller. The field starts
 * with the name from the name extra. Confirming sends the trimmed text as request type 10 through
 * HttpManger, or shows a toast if the text is empty. On status 1, onHttpResponse shows a success
 * toast, returns result code 1 with the name under new_name and finishes; any other status shows
 * the server message. A text watcher shows how many characters remain out of 11.
 */
package com.melveza.poker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveza.poker.R;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.ToastUtil;

import java.util.HashMap;

public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.common_back)
    ImageView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.user_name_et)
    EditText mUserNameEt;
    @BindView(R.id.user_name_confirm)
    Button mUserNameConfirm;
    @BindView(R.id.user_name_length)
    TextView mUserNameLength;

    /**
     * Holds the name as it was sent, so the result returns that value even if the field is edited
     * before the reply arrives.
     */
    private String mUserName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mCommonBack.setOnClickListener(this);
        mUserNameConfirm.setOnClickListener(this);
        mCommonTitle.setText(HelperUtil.getString(R.string.setting_username_title));
        String name = getIntent().getStringExtra("name");
        // The text is set before the watcher is attached, so the prefilled name does not show the
        // counter; the counter appears on the first edit.
        mUserNameEt.setText(name);
        mUserNameEt.requestFocus();
        mUserNameEt.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back: //返回按钮
                finish();
                break;
            case R.id.user_name_confirm: //确定更改昵称
                // Trimming means a name made only of spaces counts as empty.
                mUserName = mUserNameEt.getText().toString().trim();
                if (!mUserName.isEmpty()) {
                    HttpManger httpManger = new HttpManger(this, baseHandler);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", mUserName);
                    // No response class is given; for type 10 only the status and message are
                    // read.
                    httpManger.httpRequest(10, map, null);
                } else
                    ToastUtil.show(this, HelperUtil.getString(R.string.setting_username_empty));
                break;

        }
    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        switch (requestType) {

            case 10:
                if (status == 1) {
                    ToastUtil.show(this, HelperUtil.getString(R.string.setting_username_success));
                    Intent intent = new Intent();
                    intent.putExtra("new_name", mUserName);
                    // The caller reads result code 1 and the new_name extra. On failure no result
                    // is set.
                    setResult(1, intent);
                    finish();
                } else
                    ToastUtil.show(this, msg);
                break;
        }
        super.onHttpResponse(requestType, response, status, msg);
    }

    /**
     * Only afterTextChanged does any work; TextWatcher requires the other two callbacks, which are
     * left empty.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mUserNameLength.setVisibility(View.VISIBLE);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(getString(R.string.setting_username_length));
            // The remaining count is 11 minus the current length, placed between the two label
            // strings; for example, 4 characters shows 7.
            stringBuilder.append(11 - s.length() + "");
            stringBuilder.append(getString(R.string.setting_username_length2));
            mUserNameLength.setText(stringBuilder);
        }
    }
}
