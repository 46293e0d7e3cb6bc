/*
 * Plays a video full screen from a URL handed over in the intent extra "guanzhu", starting as soon
 * as the screen is created. init must run first because startPlay reads the url and the views that
 * init assigns. One image button pauses or resumes playback and swaps its own background to show
 * the state. A loading dialog follows the player's buffering start and end events. The lifecycle
 * callbacks pause, resume and stop the player, and onDestroy nulls the view field so later null
 * checks skip it.
 */
package com.melveza.poker.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melveza.poker.R;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.view.MyVodioView;

public class FamilyPlayActivity extends Activity implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Tracks which branch the toggle button takes next; it starts true because startPlay begins
     * playback right away.
     */
    private Boolean isPlaying = true;
    private MyVodioView family_play_videoView;
    private String url;
    /**
     * Position in whole seconds, taken when the player is prepared; integer division drops the
     * remainder, so 2500 ms gives 2.
     */
    private long seconds;
    private ImageView family_play_close_img, family_play_agin_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e("-------url", "--->" + url);
        setContentView(R.layout.family_play_activity);

        init();

        startPlay();
    }

    private void init() {

        // Shared by the buffering listener, which shows and hides this same dialog.
        dialog = new MyLottiDialog().getInstance(this);

        // Null when the extra is absent, and that null is what startPlay passes to setVideoPath.
        url = getIntent().getStringExtra("guanzhu");
        Log.e("-------url", "--->" + url);

        family_play_videoView = findViewById(R.id.family_play_videoView);
        family_play_close_img = findViewById(R.id.family_play_close_img);
        family_play_agin_img = findViewById(R.id.family_play_agin_img);

        family_play_close_img.setOnClickListener(this);
        family_play_agin_img.setOnClickListener(this);
    }

    /**
     * 播放
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startPlay() {
        family_play_videoView.setVideoPath(url);
        //播放
        family_play_videoView.start();
        family_play_agin_img.setBackgroundResource(R.drawable.play_start);

        //设置监听器
        family_play_videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seconds = (long) family_play_videoView.getCurrentPosition() / 1000;
            }
        });

        family_play_videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end are acted on; every other code is ignored, and
                // returning false reports the event as not handled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        dialog.show();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        //视频可以播放
                        dialog.dismiss();
                        break;
                }
                return false;
            }
        });

        //播放完成监听
        family_play_videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成后显示重播图标
                family_play_agin_img.setBackgroundResource(R.drawable.play_agin);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_play_close_img:
                finish();
                break;
            case R.id.family_play_agin_img:
                // Each tap flips isPlaying and sets the matching icon: play_agin while paused,
                // play_start while playing.
                if (isPlaying) {
                    isPlaying = false;
                    family_play_videoView.pause();
                    family_play_agin_img.setBackgroundResource(R.drawable.play_agin);
                } else {
                    isPlaying = true;
                    family_play_videoView.start();
                    family_play_agin_img.setBackgroundResource(R.drawable.play_start);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断当前视频播放器是否处于播放状态
        if (!family_play_videoView.isPlaying()) {
            //继续播放当前的内容
            family_play_videoView.start();
            isPlaying = true;
            family_play_agin_img.setBackgroundResource(R.drawable.play_start);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //判断当前视频播放器是否处于播放状态
        if (family_play_videoView != null && family_play_videoView.isPlaying()) {
            family_play_videoView.pause();
            isPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (family_play_videoView != null) {
            // Stops the player, then drops the reference so onPause's guard no longer touches it.
            family_play_videoView.stopPlayback();
            family_play_videoView = null;
        }

    }

}
