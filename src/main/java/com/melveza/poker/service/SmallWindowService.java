package com.melveza.poker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melveza.poker.view.SmallWindow;

public class SmallWindowService extends Service {
    private static final String TAG = "SmallWindowService";
    private SmallWindow mSmallWindow;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "SmallWindowService-onCreate()");
        // Each start builds a new SmallWindow and drops the reference to the previous one, so only
        // the latest is hidden on destroy. A restart after the process was killed brings no intent,
        // and nothing to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String video_url = intent.getStringExtra("video_url");
        String voice_url = intent.getStringExtra("voice_url");

        //当前播放位置
        int position = intent.getIntExtra("current_position", 0);
        //true：返回到游戏正在进行页面
        boolean isGame = intent.getBooleanExtra("toGame", false);
        //是否已暂停
        boolean isPause = intent.getBooleanExtra("isPause", false);
        // position is the playback offset to resume from; isPause keeps it paused, isGame picks
        // the return screen.
        mSmallWindow = new SmallWindow(this, video_url, voice_url, position, isPause, isGame);

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "SmallWindowService-onDestroy()");
        super.onDestroy();
        // mSmallWindow is null if no start command arrived.
        if (mSmallWindow != null) {
            mSmallWindow.hide();
        }
    }
}
