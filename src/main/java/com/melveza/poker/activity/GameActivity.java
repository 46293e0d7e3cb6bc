/*
 * Opens the URL from the "game_url" extra in a WVJBWebView. The close button finishes the screen
 * and stops SmallWindowService if HelperUtil reports it running. Pausing while the stored
 * "recover" flag is set also closes the screen.
 */
package com.melveza.poker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.R;
import com.melveza.poker.service.SmallWindowService;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.SharedPreferenceUtil;

public class GameActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.game_web)
    WVJBWebView mGameWeb;
    @BindView(R.id.game_close)
    ImageView   mGameClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        String game_url = getIntent().getStringExtra("game_url");
        mGameWeb.loadUrl(game_url);
        mGameClose.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_close:
                finish();
                // The running check matches by this class-name string, so it must stay equal to
                // SmallWindowService's full name.
                boolean isWorked = HelperUtil.serviceIsWorked(this, "com.melveza.poker.service.SmallWindowService");
                if (isWorked){
                    Intent close = new Intent(this, SmallWindowService.class);
                    stopService(close);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same "recover" preference as the web screen; when it is set, the game closes as soon as
        // it leaves the foreground.
        boolean recover = SharedPreferenceUtil.getInstance(this).getBoolean("recover", false);
        if (recover){
            finish();
        }
    }
}
