/*
 * Shows a draggable floating overlay window that plays a video through an ijk player manager and,
 * when given, a separate audio track through a MediaPlayer kept in step with it. The constructor
 * sizes and places the window, starts both players, adds the view to the WindowManager and
 * registers a lifecycle receiver. The player manager has this object as its state listener, and
 * those callbacks start, pause and resume the audio alongside the video. Touches either drag the
 * window, reopen VideoActivity at the current position on a tap, or, after a long press, show a
 * close animation and stop SmallWindowService. hide() removes the view, releases both players and
 * unregisters the receiver.
 */
package com.melveza.poker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melveza.poker.R;
import com.melveza.poker.activity.VideoActivity;
import com.melveza.poker.ijkplayer.IjkVideoView;
import com.melveza.poker.ijkplayer.ijkPlayerManager;
import com.melveza.poker.service.SmallWindowService;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.SharedPreferenceUtil;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SmallWindow implements ijkPlayerManager.PlayerStateListener {
    private static final String TAG = "SmallWindow";
    private final View mSmallView;
    /**
     * Shared by the constructor and the touch listener; dragging changes x and y in place on this
     * one instance.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    /**
     * When true, the window is smaller and placed differently, and drags no longer push layout
     * updates to the WindowManager.
     */
    private boolean mIsGame;
    /**
     * When true, onRendering pauses the audio as soon as the video first renders.
     */
    private boolean mIsPause;
    private Context mContext;
    private WindowManager mWM;
    IjkVideoView mIjkView;
    FrameLayout mPageLoading;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    /**
     * Set only by a pause broadcast and never cleared here, so a resume broadcast restarts the
     * players only after at least one pause.
     */
    private boolean isOnPause = false;
    /**
     * Set by onComplete; once true, resume broadcasts no longer restart either player.
     */
    private boolean isVideoComplete = false;
    /**
     * Each prepared callback sets its own flag and checks the other, so whichever of audio and
     * video finishes second starts the audio.
     */
    private boolean isVoicePrepared = false;
    private boolean isIjkPrepared = false;
    private int windowX, windowY, windowHeight, windowWidth;
    private final CustomStatusView mCloseAnima;
    private final FrameLayout mCloseFl;
    /**
     * Holds both delayed close steps of a long press; removeCallbacksAndMessages(null) cancels
     * whichever are still pending.
     */
    private Handler closeHandler = new Handler();
    private ijkPlayerManager mIjkPlayer;
    /**
     * Start position in milliseconds passed to both players; replaced by the video's position when
     * the audio is prepared after the video.
     */
    private int mCurrentPosition;
    private LiftCycleBroadCast mLiftCycleBroadCast;

    /**
     * Reads the onResume and onPause extras; resume is checked first, so an intent carrying both
     * acts only as a resume.
     */
    private class LiftCycleBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.boardCast.liftCycle")) {
                boolean isResume = intent.getBooleanExtra("onResume", false);
                boolean isPause = intent.getBooleanExtra("onPause", false);
                if (isResume) {
                    if (mIjkPlayer != null && isOnPause&&!isVideoComplete) {
                        mIjkPlayer.onResume();
                    }
                    if (mMediaPlayer != null && isOnPause&&!isVideoComplete) {
                        mMediaPlayer.start();
                    }
                } else if (isPause) {
                    isOnPause = true;
                    if (mIjkPlayer != null && mIjkPlayer.isPlaying()) {
                        mIjkPlayer.onPause();
                    }
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                }
            }
        }
    }

    /**
     * Registered on mContext; hide() unregisters this same instance, so every window must be
     * hidden to balance the registration.
     */
    private void initBroadcast() {
        mLiftCycleBroadCast = new LiftCycleBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.boardCast.liftCycle");
        mContext.registerReceiver(mLiftCycleBroadCast, filter);
    }

    public SmallWindow(Context context, String video_url, String voice_url, int position, boolean ispause,
                       boolean isGame) {
        mContext = context;
        mIsGame = isGame;
        mIsPause = ispause;
        mSmallView = View.inflate(mContext, R.layout.view_smallwindow, null);
        mIjkView = mSmallView.findViewById(R.id.ijk_video);
        mPageLoading = mSmallView.findViewById(R.id.page_loading_small);
        mCloseAnima = mSmallView.findViewById(R.id.close_status);
        mCloseFl = mSmallView.findViewById(R.id.close_fl);
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = mParams;
        // Game mode uses an 86 by 150 window at 270, 95; otherwise 104 by 190 at 86, 120, each
        // value passed through HelperUtil.dpTopx.
        if (mIsGame) {
            windowHeight = HelperUtil.dpTopx(mContext, 150);
            windowWidth = HelperUtil.dpTopx(mContext, 86);
            windowX = HelperUtil.dpTopx(mContext, 270);
            windowY = HelperUtil.dpTopx(mContext, 95);
        } else {
            windowHeight = HelperUtil.dpTopx(mContext, 190);
            windowWidth = HelperUtil.dpTopx(mContext, 104);
            windowX = HelperUtil.dpTopx(mContext, 86);
            windowY = HelperUtil.dpTopx(mContext, 120);
        }
        params.height = windowHeight;
        params.width = windowWidth;
        // Not focusable, so key input goes to the windows behind the overlay, and the screen stays
        // on while it is shown.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.x = windowX;
        params.y = windowY;
        // The window type depends on the SDK level; both are overlay types that sit above ordinary
        // app windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Playback is set up before the view is added, so the players already exist when the first
        // touch or broadcast can arrive.
        preparedPlay(video_url, voice_url, position);
        mSmallView.setOnTouchListener(mTouchListener);
        mWM.addView(mSmallView, mParams);
        mWM.updateViewLayout(mSmallView, mParams);
        // The receiver is registered last, after the window is in place.
        initBroadcast();
    }

    /**
     * Time of the last touch down, reset when the close overlay appears, so a release is then
     * measured from the overlay's appearance.
     */
    private long mDownTime;
    /**
     * True from a touch down until movement passes the touch slop; only then does a release count
     * as a tap.
     */
    private boolean isOnclick;

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        private float startX;
        private float startY;
        private float downX;
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isOnclick = true;
                    // 手指接触屏幕的坐标
                    startX = downX = event.getRawX();
                    startY = downY = event.getRawY();
                    mDownTime = System.currentTimeMillis();
                    // Holding still for 2000 ms shows the close overlay and plays its animation;
                    // 2000 ms later the service is stopped, so a full close takes about 4 seconds
                    // of holding.
                    closeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDownTime = System.currentTimeMillis();
                            mCloseFl.setVisibility(View.VISIBLE);
                            mCloseAnima.setVisibility(View.VISIBLE);
                            mCloseAnima.closeSuccess();
                            closeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent close = new Intent(mContext, SmallWindowService.class);
                                    mContext.stopService(close);
                                }
                            }, 2000);
                        }
                    }, 2000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // Offsets are taken from the previous move event, not the down point, so each
                    // event adds only its own step: moves to 100 then 105 from 95 add 5 and 5.
                    float offSetX = x - startX;
                    float offSetY = y - startY;
                    // Only movement beyond the touch slop from the down point counts as a drag; it
                    // cancels the click and every pending close step and hides the close overlay.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        isOnclick = false;
                        closeHandler.removeCallbacksAndMessages(null);
                        mCloseFl.setVisibility(View.GONE);
                        mCloseAnima.setVisibility(View.GONE);
                    }
                    // Compound assignment of a float to the int fields truncates, so an offset of
                    // 2.7 moves the window by 2 pixels.
                    mParams.x += offSetX;
                    mParams.y += offSetY;
                    // In game mode the params still change but the window is not relaid out, so it
                    // stays where it was.
                    if (!mIsGame) {
                        mWM.updateViewLayout(mSmallView, mParams);
                    }
                    startX = x;
                    startY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isOnclick) {
                        long currentDownTime = System.currentTimeMillis();
                        // Down at 0, overlay shown at 2000 with mDownTime reset to 2000, release
                        // at 3000 gives 1000 ms, so the pending stop is cancelled and the activity
                        // opens; a release at 4500 comes after the service was already stopped.
                        if (currentDownTime - mDownTime < 2000) {
                            closeHandler.removeCallbacksAndMessages(null);
                        }
                        // The recover flag is stored and also passed in the intent with the
                        // video's current position, so VideoActivity can resume from there.
                        SharedPreferenceUtil.getInstance(mContext).putBoolean("recover", true);
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("position", mIjkPlayer.GetCurrentPosition());
                        intent.putExtra("recover", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Creates the video player manager and the audio MediaPlayer; a null video URL skips video
     * playback, but the audio player is still created.
     */
    private void preparedPlay(String video_url, String voice_url, int position) {
        mCurrentPosition = position;
        mIjkPlayer = new ijkPlayerManager(mIjkView);
        mIjkPlayer.setPlayerStateListener(this);
        if (video_url != null) {
            mIjkPlayer.play(video_url);
            mIjkPlayer.seekTo(mCurrentPosition);
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Kept for onPrepared, which scales the audio track's volume by the current music stream
        // level against this maximum.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (voice_url != null) {
            try {
                mMediaPlayer.setDataSource(voice_url);
                // Preparation is asynchronous; the audio is started from the video's onPrepared
                // callback, or from this listener where the video was prepared first, at the
                // video's position by then.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtil.d(TAG, "voice is prepared");
                        isVoicePrepared = true;
                        if (isIjkPrepared) {
                            mCurrentPosition = mIjkPlayer.GetCurrentPosition();
                            SmallWindow.this.onPrepared(null);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each player is nulled after release so the null checks in the later callbacks skip it.
     */
    public void hide() {
        if (mSmallView != null) {
            mWM.removeView(mSmallView);
        }
        if (mIjkPlayer != null) {
            mIjkPlayer.onStop();
            mIjkPlayer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if(mLiftCycleBroadCast!=null){
            mContext.unregisterReceiver(mLiftCycleBroadCast);
        }
    }

    @Override
    public void onComplete(IMediaPlayer mp) {  //小窗口播放完成,回到VideoActivity继续播放
        isVideoComplete = true;
        Intent intent = new Intent(mContext, VideoActivity.class);
        // Reopens one second before the end position, so a video ending at 60000 ms resumes at
        // 59000 ms.
        intent.putExtra("position", mIjkPlayer.GetCurrentPosition() - 1000);
        intent.putExtra("recover", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        isIjkPrepared = true;
        if (mMediaPlayer != null && isVoicePrepared) {
            // The separate audio track is started only once both the video and the audio are
            // prepared, at the same start position, so both play together.
            mMediaPlayer.seekTo(mCurrentPosition);
            int currentStream = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume is the stream level over its maximum times 1.3; level 10 of 15 gives about
            // 0.87 on both channels, level 12 of 15 gives 1.04.
            mMediaPlayer.setVolume((float) currentStream / mMaxVolume * 1.3f, (float) currentStream / mMaxVolume * 1.3f);
            mMediaPlayer.start();
        }
        LogUtil.d(TAG, "ijkPlayer onPrepared");
    }

    @Override
    public void onRendering() {
        // A window created in the paused state holds the audio once the video shows its first
        // frame; the loading overlay is hidden either way.
        if (mIsPause) {
            mMediaPlayer.pause();
        }
        mPageLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        // The audio pauses while the video buffers and restarts in onPlaying, so the two tracks
        // keep pace.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onPlaying() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }
}
