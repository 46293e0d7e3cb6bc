/*
 * Plays a room video in a MyVodioView while a separate MediaPlayer plays an audio URL, both seeked
 * to the same millisecond position, next to a text chat over an IM group conversation. onCreate
 * builds the views and calls getVidioUrl. callBack with id 1 parses the reply into vidioUrlBean
 * and calls startVideo, whose onPrepared starts SeekbarUpdater to refresh playSeconds every second
 * and drive timed UI changes. Several buttons first move playback into a floating overlay held by
 * the application (the static view, wm and params) and save its start time, position and length to
 * SharedUtils. Most handlers read vidioUrlBean, so they need a parsed response first.
 */
package com.melveza.poker.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.tencent.imcore.FriendProfile;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.umeng.analytics.MobclickAgent;
import com.melveza.poker.R;
import com.melveza.poker.activity_webview.GameWebViewActivity;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.adapter.Chat_ListView_Adapter;
import com.melveza.poker.adapter.ShareAdapter;
import com.melveza.poker.api.API;
import com.melveza.poker.bean.RecMsgBean;
import com.melveza.poker.bean.VidioUrlBean;
import com.melveza.poker.fragment.ZhuYeFragment;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.httputil.ResultCallBack;
import com.melveza.poker.smallwindow.FloatWindowManager;
import com.melveza.poker.tecentcloud.LogInImSdkCallBack;
import com.melveza.poker.tecentcloud.Send_RecMsg_Utils;
import com.melveza.poker.tecentcloud.Tecent_LogIn_Utils;
import com.melveza.poker.utils.HomeWatcher;
import com.melveza.poker.utils.MyLottiDialog;
import com.melveza.poker.utils.ShareSdkUtils;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.view.MyVodioView;
import com.melveza.poker.view.RoundImagViewUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class VidioActivity extends BaseActivity implements ResultCallBack,View.OnClickListener,LogInImSdkCallBack,PlatformActionListener {
    /**
     * Public and static, so it can be read without an instance. It is set to true only when the
     * game button opens the small window, and it is checked when a drag on the overlay ends.
     */
    public static Boolean isHengPing=false;
    private ImageView vidio_exit_tv;
    private EditText editText_input;
    private ImageView vidio_voice_tv,
            vidio_game_img,video_red_exit,video_red_look,
            video_red_content,vidio_weibo_img,
            vidio_nextOne_img,vidio_guanggao_img,
            video_cart_img,vidio_share_img,vidio_zuanshi_img,
            vidio_pause_img,vidio_quanzi_img,vidio_back_img;
    private LottieAnimationView vidio_lottieAnimationView, vidio_animation;
    private TextView video_cart_start,video_cart_num,smallWindow_exit_tv,video_cart_age,video_cart_name,video_gift_tv;
    private VideoView videoView_beginning;
    private ListView listView_msg;
    private Chat_ListView_Adapter adapter;
    private List<RecMsgBean> list_msg;
    private VidioUrlBean vidioUrlBean;
    private Button video_cart_guanzhu;
    private FrameLayout vidioview_linear, videoview_framlayout;
    private MyVodioView videoView,vodioViewBegining;
    private MediaPlayer mediaPlayer,smallWindowMediaPlayer;
    private TextView quxiao_bt,vidio_back_tv,vidio_leftTOP_img,vidio_leftBOTTOM_img,vidio_right_img;
    private LinearLayout video_cart_xiangqing,video_cart_linearlayout;
    private GridView share_grid;
    private ShareAdapter shareAdapter;
    /**
     * Overlay view taken from the application in init and shared statically. createFloatView adds
     * it to wm, removeView and onComplete take it off again, and smallWindowPlay looks up the
     * small player inside it.
     */
    public static FrameLayout view;
    private OnekeyShare oks;
    /**
     * Wall-clock milliseconds when playback moved into the overlay. It is also saved as the string
     * pref startTime, next to firstTime (playSeconds) and num (NUM).
     */
    public static long startTime;
    private HomeWatcher mHomeWatcher;
    private Dialog dialog,dialog_red;
    private String groupId;
    /**
     * NOWID indexes the view list in the room data, and the arrow buttons cycle it through 0, 1
     * and 2. playSeconds is the video position in whole seconds, set on each updater tick. VOICE
     * is 1 while the audio player is unmuted, and PAUSE is 0 while playback runs.
     */
    private int NOWID,playSeconds,VOICE=1,PAUSE=0;
    /**
     * Boxed flags compared against true. GUANZHU has no value until callBack reads the concern
     * field. isParse lets the first seek completion restart the video once. isFirst turns false
     * after the first buffering has hidden the controls. SMALLWINDON records that playback moved
     * into the overlay. ZAN tracks whether the anchor card is open. Over is set when the video
     * completes.
     */
    private Boolean isParse=true,GUANZHU,loading=false,SMALLWINDON=false,ZAN=false,FOLLOW=false,Over=false,isFirst=true;
    public static FrameLayout smallWindow_layout;
    public static MyVodioView smallWindow_videoView;
    private int SCREEN_WITH, SCREEN_HEIGHT;
    private double WITH, HEIGHT;
    public static WindowManager wm;
    private MyApplycation myApplycation;
    private WindowManager.LayoutParams params;
    private TIMConversation conversation;
    /**
     * NUM holds the video length in whole seconds; onPrepared sets it and exitRoom sends it as
     * total_time. ALLTIME is the millisecond position that onRestart resumes from after the
     * overlay was used.
     */
    public static long NUM,ONCE=1;
    public static long ALLTIME;
    /**
     * clickTimeDown takes the wall-clock time of each touch-down on the overlay.
     */
    private long clickTimeDown,clickTimeUP;
    private Activity context;
    private SharedUtils sharedUtils = SharedUtils.getSharedUtils();
    private Typeface typeface;
    private LinearLayout video_red_wrap;
    private String zuanshi_num;

    /**
     * Parallel to title: index i gives the icon and label of share grid cell i. The grid click
     * handler maps the same indexes, 0 to 4, to share platforms.
     */
    private int[] img = {R.drawable.action_weixin, R.drawable.action_moments
            , R.drawable.as_qq, R.drawable.action_qzone, R.drawable.action_facebook};
    private String title[] = {"微信好友","微信朋友圈", "QQ", "QQ空间", "微博"};
    /**
     * Built in a field initializer while the activity is constructed on the main thread, so the
     * Handler binds to the main looper and its ticks may touch views.
     */
    private final SeekbarUpdater updater = new SeekbarUpdater();

    /**
     * Sets up a title-less full-screen window, reads the saved view index, sizes the layout from
     * the screen, builds the views, requests the room data and logs in to the IM group.
     * requestWindowFeature has to come before setContentView, because Android rejects it once
     * content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //获得窗口对象
        Window myWindow = this.getWindow();
        //设置Flag标识
        myWindow.setFlags(flag, flag);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.vidio_activity);
        vidioview_linear = findViewById(R.id.vidioview_linear);
        // The viewID pref must hold an integer string. Otherwise Integer.parseInt throws and
        // onCreate stops here.
        NOWID = Integer.parseInt(SharedUtils.getData(VidioActivity.this, "viewID"));
        // A local that shadows the static wm field; it is only used to read the display size.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        SCREEN_WITH = wm.getDefaultDisplay().getWidth();
        SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
        // WITH and HEIGHT scale the display size by 0.5625 in opposite directions. A 1080 x 1920
        // screen gives WITH = 1920 * 0.5625 = 1080.0 and HEIGHT = 1080 / 0.5625 = 1920.0. The
        // setLayout methods place the view buttons as fractions of these values.
        WITH = SCREEN_HEIGHT * 0.5625;
        HEIGHT = SCREEN_WITH / 0.5625;
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // init reads the application's overlay objects and itself calls findView, which sets
        // groupId, used by the IM login below. getVidioUrl then starts the request whose reply
        // starts playback.
        init();
        // findView already ran inside init. This second run replaces list_msg, adapter, dialog and
        // videoView with new objects and adds another MyVodioView to videoview_framlayout, so
        // later code works with this second set.
        findView();
        // The reply comes back through callBack with id 1, which parses the room data and calls
        // startVideo.
        getVidioUrl();
        // stringForTime writes into this builder through mFormatter, so both must exist before
        // onPrepared first calls it.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        Tecent_LogIn_Utils loginIMsdk = Tecent_LogIn_Utils.getInstance();
        // Logs in to the IM group named by groupId. The conversation arrives later in
        // logInCallBack, and until then sendMsgByMySelf only shows a toast.
        loginIMsdk.logInImSdk(getApplicationContext(), groupId, this, 1);
    }

    /**
     * Pulls the shared overlay window manager, layout params and view from the application. It
     * then sets up the looping red-pack animation and the pointer animation, calls findView, and
     * makes the overlay draggable.
     */
    private void init() {
        myApplycation = (MyApplycation) getApplication();
        // This assigns the static wm field, which removeView and all overlay code use.
        wm = myApplycation.getWindowManager();
        params = myApplycation.getMywmParams();
        view = myApplycation.getWindowView();
        typeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        vidio_lottieAnimationView = findViewById(R.id.vidio_lottieAnimationView);
        vidio_lottieAnimationView.setAnimation("red_pack.json");
        vidio_lottieAnimationView.loop(true);

        vidio_lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Grabbing the red pack needs at least 30 seconds of playback. playSeconds is updated
                // once per second by the updater.
                if (playSeconds < 30) {
                    Toast.makeText(VidioActivity.this, "请观看30秒重试", Toast.LENGTH_SHORT).show();
                } else {
                    red_Grap();
                }
            }
        });
        vidio_animation = findViewById(R.id.vidio_animation);
        vidio_animation.setAnimation("pointer.json");
        findView();
        // Drags the overlay. On touch-down it saves the raw finger position and the window's
        // params.x and params.y. Each move sets params to that saved origin plus the finger's
        // travel, then relayouts the window. For example, down at raw (100, 200) with params at
        // (10, 20), then a move to (130, 250), puts the window at (40, 70).
        view.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            int paramX, paramY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickTimeDown=System.currentTimeMillis();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        // 更新悬浮球控件位置
                        wm.updateViewLayout(view, params);
                        break;
                    // Every release shows the second toast; when isHengPing is set, the first
                    // toast shows before it.
                    case MotionEvent.ACTION_UP:
                        if(isHengPing){
                            Toast.makeText(VidioActivity.this, "此页面不支持拖动", Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(VidioActivity.this, "功能暂未开放", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Returning false leaves the events unconsumed, so the view's own touch handling
                // still produces the click for the listener set in findView.
                return false;
            }
        });
    }

    /**
     * Looks up and wires the player screen's views. It creates the chat list and adapter, the
     * loading dialog, and a new MyVodioView added to videoview_framlayout. It also sets groupId,
     * registers this activity as the click listener for the buttons and the overlay, and positions
     * the view buttons. It runs from init and again from onCreate.
     */
    private void findView() {
        videoview_framlayout = findViewById(R.id.videoview_framlayout);
        list_msg=new ArrayList<RecMsgBean>();
        adapter=new Chat_ListView_Adapter(VidioActivity.this,list_msg);
        // IM group id built from the roomID pref; roomID 12 gives room#12.
        groupId = "room#" + SharedUtils.getData(VidioActivity.this, "roomID");
        editText_input = findViewById(R.id.chat_message_edit);
        editText_input.setFocusable(true);
        listView_msg = findViewById(R.id.chat_message_listview);
        listView_msg.setAdapter(adapter);
        // The loading dialog that openShowLoading and closeShowLoading toggle while the video
        // buffers.
        dialog = new MyLottiDialog().getInstance(VidioActivity.this);
        video_cart_guanzhu = findViewById(R.id.video_cart_guanzhu);
        video_cart_name = findViewById(R.id.video_cart_name);
        video_cart_start = findViewById(R.id.video_cart_start);
        video_cart_age = findViewById(R.id.video_cart_age);
        video_cart_num = findViewById(R.id.video_cart_num);
        video_cart_xiangqing = findViewById(R.id.video_cart_xiangqing);
        vidio_game_img = findViewById(R.id.vidio_game_img);
        video_cart_img = findViewById(R.id.video_cart_img);
        video_cart_linearlayout = findViewById(R.id.video_cart_linearlayout);

        vidio_quanzi_img = findViewById(R.id.vidio_quanzi_img);
        vidio_nextOne_img = findViewById(R.id.vidio_nextOne_img);

        // The main player is built in code with the application context and placed in the frame.
        // Its listeners are attached in startVideo.
        videoView = new MyVodioView(getApplicationContext());
        videoview_framlayout.addView(videoView);
        vidio_exit_tv = findViewById(R.id.vidio_exit_tv);
        vidio_weibo_img = findViewById(R.id.vidio_weibo_img);
        vidio_voice_tv = findViewById(R.id.vidio_voice_tv);
        vidio_voice_tv.setBackgroundResource(R.drawable.music_open);
        vidio_guanggao_img = findViewById(R.id.vidio_guanggao_img);
        video_gift_tv = findViewById(R.id.video_gift_tv);
        video_gift_tv.setTypeface(typeface);
        video_gift_tv.setText("\ue60d");
        vidio_pause_img = findViewById(R.id.vidio_pause_img);
        vidio_zuanshi_img = findViewById(R.id.vidio_zuanshi_img);
        vidio_leftTOP_img = findViewById(R.id.vidio_leftTOP_img);
        vidio_leftBOTTOM_img = findViewById(R.id.vidio_leftBOTTOM_img);
        vidio_right_img = findViewById(R.id.vidio_right_img);
        vidio_share_img = findViewById(R.id.vidio_share_img);
        vidio_back_img = findViewById(R.id.vidio_back_img);

        vidio_share_img.setOnClickListener(this);
        vidio_back_img.setOnClickListener(this);
        vidio_exit_tv.setOnClickListener(this);
        vidio_voice_tv.setOnClickListener(this);
        vidio_guanggao_img.setOnClickListener(this);
        vidio_weibo_img.setOnClickListener(this);
        vidio_leftTOP_img.setOnClickListener(this);
        vidio_leftBOTTOM_img.setOnClickListener(this);
        vidio_right_img.setOnClickListener(this);
        video_cart_guanzhu.setOnClickListener(this);
        vidio_game_img.setOnClickListener(this);
        video_cart_xiangqing.setOnClickListener(this);
        view.setOnClickListener(this);
        vidio_pause_img.setOnClickListener(this);
        video_gift_tv.setOnClickListener(this);
        vidio_quanzi_img.setOnClickListener(this);
        vidio_nextOne_img.setOnClickListener(this);
        video_cart_img.setOnClickListener(this);
        // Enter sends the current text on key-down only, so one press sends once. Returning false
        // lets the EditText handle the key as well.
        editText_input.setOnKeyListener(new View.OnKeyListener() {
                           @Override
                           public boolean onKey(View v, int keyCode, KeyEvent event) {
                               if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                                   String msg=editText_input.getText().toString();
                                   sendMsgByMySelf(msg);
                               }
                               return false;
                           }

        });
        // The three calls rebuild layout params for the same views. Each starts from
        // getLayoutParams(), whose static type selects the MarginLayoutParams constructor that
        // copies only width and height. setLayout, which sets every margin, therefore decides the
        // final positions.
        setLayoutX();
        setLayoutY();
        setLayout();
    }

    /**
     * Starts the overlay's own player at position milliseconds. It adds a new MyVodioView to
     * smallWindow_layout inside the overlay, plays url there, and restarts smallWindowMediaPlayer
     * on Mp3Url at the same offset. Callers pass playSeconds * 1000, so at 42 seconds both start
     * at 42000 ms. Every caller adds the overlay with createFloatView first.
     */
    public void smallWindowPlay(String Mp3Url,String url,int position) {
        smallWindow_layout = view.findViewById(R.id.smallWindow_layout);
        smallWindow_videoView = new MyVodioView(getApplicationContext());
        smallWindow_layout.addView(smallWindow_videoView);
        smallWindow_exit_tv = view.findViewById(R.id.smallWindow_exit_tv);
        smallWindow_exit_tv.setTypeface(typeface);
        smallWindow_exit_tv.setText("\ue646");
        smallWindow_videoView.setVideoPath(url);
        smallWindow_videoView.seekTo(position);
        smallWindow_videoView.start();
        // The previous small audio player is released before a new one is made. prepare() blocks
        // until the source is ready. Any failure is only printed, and the video then plays without
        // this audio.
        try {
            if (smallWindowMediaPlayer != null) smallWindowMediaPlayer.release();
            smallWindowMediaPlayer = new MediaPlayer();
            smallWindowMediaPlayer.reset();
            smallWindowMediaPlayer.setDataSource(Mp3Url);
            smallWindowMediaPlayer.prepare();
            smallWindowMediaPlayer.seekTo(position);
            smallWindowMediaPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Closing the small window finishes this activity, detaches the overlay through the static
        // removeView, and frees the small audio player.
        smallWindow_exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                removeView();
                smallWindowMediaPlayer.release();
            }
        });
    }

    /**
     * Plays url in the main video view from position milliseconds and restarts the separate audio
     * player on Mp3Url at the same offset. It then attaches the listeners that keep the two in
     * step. Callers pass 0 for a fresh room, playSeconds * 1000 for a view switch or restart, or
     * ALLTIME after the overlay was used. The view switches pass a null Mp3Url; the audio setup
     * then throws inside the try, and only the video plays.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startVideo(String Mp3Url,String url,int position) {
        videoView.setVideoPath(url);
        videoView.seekTo(position);
        videoView.start();

        try {
            // The old player is released before the field is replaced. The new one is reset, given
            // its source, and prepared synchronously before seeking, because MediaPlayer can only
            // seek and start once prepared.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(Mp3Url);
            mediaPlayer.prepare();
            Log.e("--音频时长-", mediaPlayer.getDuration() + "");
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any touch on the video closes the anchor card opened by video_cart_img and clears ZAN.
        // Returning false leaves the touch for other handlers.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(ZAN==true){
                    ZAN=false;
                    video_cart_linearlayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
        //监听视频是否已经准备完成开始播放
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // 通过Handler定时更新播放时间
                if (videoView != null) {
                    // 获取视频总时间

                    int duration = videoView.getDuration();
                    // The total length is formatted only for the log; 125400 ms prints 02:05. NUM
                    // keeps 125 whole seconds for exitRoom and for the end-of-video check in the
                    // updater.
                    String t = stringForTime(duration);
                    Log.e("---视频时长", t);
                    NUM = duration / 1000;
                    Log.e("---视频时长时间戳",duration+"");
                }
                // Starts the one-second tick loop, which reschedules itself only while the video
                // plays.
                updater.start();
                // After the first seek completes, the video is started once more and isParse is
                // cleared, so later seeks do not restart it.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (isParse == true) {
                            videoView.start();
                            isParse = false;
                        }
                    }
                });
            }
        });
        //监听视频缓冲开始与结束
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // While the video buffers, the separate audio is paused so it stays aligned
                    // with the picture, and the loading dialog shows. Only the first buffering,
                    // tracked by isFirst, hides the controls and the exit button.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        Log.e("----缓冲状态---->", "setOnInfoListener");
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        openShowLoading();
                        if(isFirst==true){
                            noButton(View.GONE);
                            vidio_exit_tv.setVisibility(View.GONE);
                            isFirst=false;
                        }
                        break;

                    // When buffering ends, the audio resumes and the dialog closes. Once the first
                    // buffering has passed, the controls, the exit button and the chat list show
                    // again.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                        Log.e("----缓冲状态结束---->", "setOnInfoListener");
                        closeShowLoading();
                        if(isFirst==false){
                            noButton(View.VISIBLE);
                            vidio_exit_tv.setVisibility(View.VISIBLE);
                            listView_msg.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
        // Over only records that the video reached its end. The exit button and the next-room
        // reply clear it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(Over==false){
                    Over=true;
                }
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not report completion for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                return true;
            }
        });
    }

    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    /**
     * Formats milliseconds as mm:ss, with a leading hour only when it is nonzero. For 3725000 ms,
     * 3725 s gives 1 hour, 2 minutes and 5 seconds, so 1:02:05; 65000 ms gives 01:05. The builder
     * is cleared first because mFormatter appends to it on every call.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Dispatches the screen's buttons by view id. Several cases share one pattern. They ask
     * FloatWindowManager for overlay permission and go on only if its static PERMISION flag is
     * set. They then add the overlay at full size, start the small player at the current second,
     * save startTime, firstTime and num, and set SMALLWINDON. Finally they shrink the overlay to
     * 180 x 280 with no window animation and open another screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.video_cart_guanzhu:
                // GUANZHU is unboxed here, so it needs the value callBack sets. When it is not
                // true, the follow request goes out, the button flips to its followed text, the
                // card closes and the follow dialog opens.
                if(GUANZHU!=true){
                    follows();
                    GUANZHU=true;
                    video_cart_guanzhu.setText("已关注");
                    video_cart_linearlayout.setVisibility(View.GONE);
                    guanZhu();
                }
                break;
            case R.id.video_cart_xiangqing:
                // The click goes on only when PERMISION is set after this call; otherwise nothing
                // else happens.
                FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                if (FloatWindowManager.PERMISION) {
                    // The overlay is added at full size first and shrunk to 180 x 280 a few steps
                    // later. addView needs the overlay to be detached at this point.
                    createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                    smallWindowPlay(vidioUrlBean.getResults().getNow().getRoom_explain(),
                            vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                    startTime=System.currentTimeMillis();
                    sharedUtils.setData(VidioActivity.this,"startTime",startTime+"");
                    sharedUtils.setData(VidioActivity.this,"firstTime",playSeconds+"");
                    sharedUtils.setData(VidioActivity.this,"num",NUM+"");
                    SMALLWINDON=true;
                    params.width = 180;
                    params.height = 280;
                    params.windowAnimations = 0;
                    wm.updateViewLayout(view, params);
                    // Opens FamilyActivity with the anchor id that callBack stored under the hid
                    // pref.
                    intent = new Intent(this, FamilyActivity.class);
                    SharedUtils.getSharedUtils();
                    intent.putExtra("hid",SharedUtils.getData(VidioActivity.this,"hid"));
                    intent.putExtra("isNull","isNull");
                    startActivity(intent);
                }
                break;
            case R.id.vidio_exit_tv:
                exitRoom();
                // exitRoom has already queued the report of NUM and playSeconds; Over is cleared
                // before the activity finishes.
                if(Over==true){
                    Over=false;
                }
                finish();
                break;
            case R.id.vidio_guanggao_img:
                // Only an ad with a nonempty image link reacts. After the overlay is set up, the
                // ad URL opens in the web view.
                if(!vidioUrlBean.getResults().getAd().getAd_img().equals("")){
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                    if (FloatWindowManager.PERMISION) {
                        createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                        smallWindowPlay(vidioUrlBean.getResults().getNow().getRoom_explain(),
                                vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                        SMALLWINDON=true;
                        startTime=System.currentTimeMillis();
                        sharedUtils.setData(VidioActivity.this,"startTime",startTime+"");
                        sharedUtils.setData(VidioActivity.this,"firstTime",playSeconds+"");
                        sharedUtils.setData(VidioActivity.this,"num",NUM+"");
                        params.width = 180;
                        params.height = 280;
                        params.windowAnimations = 0;
                        wm.updateViewLayout(view, params);
                        intent = new Intent(this, PublicWebview_activity.class);
                        intent.putExtra("guanzhu", vidioUrlBean.getResults().getAd().getAd_url());
                        intent.putExtra("isNull","isNull");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.vidio_quanzi_img:
                FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                if (FloatWindowManager.PERMISION) {
                    createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                    smallWindowPlay(vidioUrlBean.getResults().getNow().getRoom_explain(),
                            vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                    startTime=System.currentTimeMillis();
                    sharedUtils.setData(VidioActivity.this,"startTime",startTime+"");
                    sharedUtils.setData(VidioActivity.this,"firstTime",playSeconds+"");
                    sharedUtils.setData(VidioActivity.this,"num",NUM+"");
                    SMALLWINDON=true;
                    params.width = 180;
                    params.height = 280;
                    params.windowAnimations = 0;
                    wm.updateViewLayout(view, params);
                    Intent intentA = new Intent(this, FamilyActivity.class);
                    SharedUtils.getSharedUtils();
                    intentA.putExtra("hid",SharedUtils.getData(VidioActivity.this,"hid"));
                    intentA.putExtra("isNull","isNull");
                    startActivity(intentA);
                }
                break;
            case R.id.vidio_game_img:
                FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                if (FloatWindowManager.PERMISION) {
                    createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                    smallWindowPlay( vidioUrlBean.getResults().getNow().getRoom_explain(),
                            vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                    startTime=System.currentTimeMillis();
                    sharedUtils.setData(VidioActivity.this,"startTime",startTime+"");
                    sharedUtils.setData(VidioActivity.this,"firstTime",playSeconds+"");
                    sharedUtils.setData(VidioActivity.this,"num",NUM+"");
                    // isHengPing is set before the game page opens, so later drags of the overlay
                    // show the extra toast.
                    isHengPing = true;
                    SMALLWINDON=true;
                    params.width = 180;
                    params.height = 280;
                    params.windowAnimations = 0;
                    wm.updateViewLayout(view, params);
                    if(vidioUrlBean!=null){
                        intent = new Intent(this, GameWebViewActivity.class);
                        intent.putExtra("guanzhu", vidioUrlBean.getResults().getGame());
                        startActivity(intent);
                    }else{
                        Toast.makeText(VidioActivity.this, "erro", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.vidio_share_img:
                createFloatViewShare();
                break;
            case R.id.vidio_weibo_img:
                // A blank microblog address only shows a toast. Otherwise the overlay is set up
                // and the trimmed address opens in the web view.
                if(vidioUrlBean.getResults().getNow().getAnchor_microblog().toString().trim().equals("")){
                    Toast.makeText(VidioActivity.this, "该主播尚未开通微博", Toast.LENGTH_SHORT).show();
                }else{
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                    if (FloatWindowManager.PERMISION) {
                        createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                        smallWindowPlay( vidioUrlBean.getResults().getNow().getRoom_explain(),
                                vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                        SMALLWINDON=true;
                        Log.e("--微博-->",vidioUrlBean.getResults().getNow().getAnchor_microblog().toString());
                        params.width = 180;
                        params.height = 280;
                        params.windowAnimations = 0;
                        wm.updateViewLayout(view, params);
                        startTime=System.currentTimeMillis();
                        sharedUtils.setData(VidioActivity.this,"startTime",startTime+"");
                        sharedUtils.setData(VidioActivity.this,"firstTime",playSeconds+"");
                        sharedUtils.setData(VidioActivity.this,"num",NUM+"");
                        intent = new Intent(this, PublicWebview_activity.class);
                        intent.putExtra("guanzhu", vidioUrlBean.getResults().getNow().getAnchor_microblog().trim());
                        intent.putExtra("isNull","isNull");
                        startActivity(intent);
                    }
                }

                break;
            case R.id.vidio_voice_tv:
                // Only the separate audio player's volume changes, while VOICE and the button
                // image track the state. mediaPlayer is created by startVideo, so this needs
                // playback to have started.
                if (VOICE == 1) {
                    vidio_voice_tv.setBackgroundResource(R.drawable.music_close);
                    VOICE = 0;
                    mediaPlayer.setVolume(0, 0);
                } else {
                    vidio_voice_tv.setBackgroundResource(R.drawable.music_open);
                    VOICE = 1;
                    mediaPlayer.setVolume(1, 1);
                }
                break;
            // Moves playback into the overlay and finishes this activity, leaving the small player
            // running.
            case R.id.vidio_back_img:
                FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                if (FloatWindowManager.PERMISION) {
                    createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                    smallWindowPlay( vidioUrlBean.getResults().getNow().getRoom_explain(),
                            vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                    SMALLWINDON=true;
                    SMALLWINDON=true;
                    params.width = 180;
                    params.height = 280;
                    params.windowAnimations = 0;
                    wm.updateViewLayout(view, params);
                    finish();
                }
                break;
            case R.id.vidio_pause_img:
                // Pausing also stops the updater, so playSeconds freezes. Resuming restarts audio,
                // video and the tick loop together.
                if (PAUSE == 0) {
                    PAUSE = 1;
                    vidio_pause_img.setBackgroundResource(R.drawable.video_zanting);
                    mediaPlayer.pause();
                    videoView.pause();
                    updater.stop();
                } else {
                    PAUSE = 0;
                    vidio_pause_img.setBackgroundResource(R.drawable.video_start);
                    mediaPlayer.start();
                    videoView.start();
                    updater.start();
                }
                break;
            case R.id.vidio_nextOne_img:
                // Shows the controls, hides next, share and the chat list, then asks for the room
                // again with the stored roomID and viewID. The reply goes through callBack id 1,
                // which restarts playback from 0.
                noButton(View.VISIBLE);
                vidio_nextOne_img.setVisibility(View.GONE);
                vidio_share_img.setVisibility(View.GONE);
                listView_msg.setVisibility(View.GONE);
                getVidioUrl();
                break;
            case R.id.video_cart_img:
                // Opens the anchor card once and fills it from the current room data; a touch on
                // the video closes it and clears ZAN.
                if(ZAN!=true){
                    ZAN=true;
                    video_cart_linearlayout.setVisibility(View.VISIBLE);
                    video_cart_name.setText(vidioUrlBean.getResults().getNow().getAnchor_name());
                    video_cart_start.setText(vidioUrlBean.getResults().getNow().getAnchor_constellation());
                    video_cart_age.setText(vidioUrlBean.getResults().getNow().getAnchor_cardage());
                    video_cart_num.setText(vidioUrlBean.getResults().getNow().getFollower());
                }
                break;
            case R.id.vidio_leftTOP_img:
                // changeLeftPlay stops the current video and moves NOWID on (0 to 1, 1 to 2, 2 to
                // 0). The chosen view then plays from the same second without separate audio. The
                // view list must hold an entry at NOWID.
                changeLeftPlay();
                Log.e("-----切换左上视角--->","NOWID="+NOWID);
                startVideo(null, vidioUrlBean.getResults().getView().get(NOWID).getAnchor_room_url(),playSeconds*1000);
                break;
            case R.id.vidio_leftBOTTOM_img:
                Toast.makeText(this, "已在当前视角", Toast.LENGTH_SHORT).show();
                break;
            case R.id.vidio_right_img:
                // changeRightPlay cycles the other way (0 to 2, 2 to 1, 1 to 0) before the same
                // restart.
                changeRightPlay();
                Log.e("-----切换右边视角--->","NOWID="+NOWID);
                startVideo(null, vidioUrlBean.getResults().getView().get(NOWID).getAnchor_room_url(),playSeconds*1000);
                break;
            case R.id.video_gift_tv:
                // Passes zuanshi_num from the room data and the anchor id to GiftActivity.
                intent=new Intent(this, GiftActivity.class);
                intent.putExtra("zuanshi_num",zuanshi_num);
                intent.putExtra("hid",vidioUrlBean.getResults().getNow().getAnchor_id());
                startActivity(intent);
                break;

        }
    }

    /**
     * Steps NOWID forward in the cycle 0, 1, 2. For each of those values it stops the video,
     * pauses the audio and hides both animations before the caller starts the new view. Any other
     * NOWID is left as it is, with nothing stopped. The return value is NOWID itself, and the
     * callers ignore it.
     */
    private int changeLeftPlay() {
        if(NOWID==2){
            NOWID=0;
            videoView.stopPlayback();
            mediaPlayer.pause();
            vidio_lottieAnimationView.setVisibility(View.GONE);
            vidio_animation.setVisibility(View.GONE);
        }else if(NOWID==1){
            NOWID=2;
            videoView.stopPlayback();
            mediaPlayer.pause();
            vidio_lottieAnimationView.setVisibility(View.GONE);
            vidio_animation.setVisibility(View.GONE);
        }else if(NOWID==0){
            NOWID=1;
            videoView.stopPlayback();
            mediaPlayer.pause();
            vidio_lottieAnimationView.setVisibility(View.GONE);
            vidio_animation.setVisibility(View.GONE);
        }

        return NOWID;
    }
    /**
     * Steps NOWID backward: 2 to 1, 1 to 0, 0 to 2, with the same stop and hide steps as
     * changeLeftPlay.
     */
    private int changeRightPlay() {
        if(NOWID==2){
            NOWID=1;
            videoView.stopPlayback();
            mediaPlayer.pause();
            vidio_lottieAnimationView.setVisibility(View.GONE);
            vidio_animation.setVisibility(View.GONE);
        }else if(NOWID==1){
            NOWID=0;
            videoView.stopPlayback();
            mediaPlayer.pause();
            vidio_lottieAnimationView.setVisibility(View.GONE);
            vidio_animation.setVisibility(View.GONE);
        }else if(NOWID==0){
            NOWID=2;
            videoView.stopPlayback();
            mediaPlayer.pause();
            vidio_lottieAnimationView.setVisibility(View.GONE);
            vidio_animation.setVisibility(View.GONE);
        }

        return NOWID;
    }

    /**
     * Applies one visibility to the player's control set. Share, next, the exit button and the
     * chat list are set separately by the callers.
     */
    private void noButton(int visibility) {
        vidio_guanggao_img.setVisibility(visibility);
        vidio_voice_tv.setVisibility(visibility);
        vidio_weibo_img.setVisibility(visibility);
        vidio_leftTOP_img.setVisibility(visibility);
        vidio_leftBOTTOM_img.setVisibility(visibility);
        vidio_right_img.setVisibility(visibility);
        vidio_back_img.setVisibility(visibility);
        vidio_game_img.setVisibility(visibility);
        video_cart_img.setVisibility(visibility);
        vidio_pause_img.setVisibility(visibility);
        editText_input.setVisibility(visibility);
        video_gift_tv.setVisibility(visibility);
        vidio_quanzi_img.setVisibility(visibility);
    }

    /**
     * Sends msg to the IM conversation as JSON with msgType 1 and message. It then clears the
     * input and appends the text to the chat as type 0, whether or not the send succeeded. It
     * returns what the send returned. An empty text or a missing conversation only shows a toast
     * and returns false. Any exception is swallowed, and the value reached so far is returned.
     */
    public boolean sendMsgByMySelf(String msg){
        boolean sent=false;
        try{
            if (conversation != null) {
                if (msg != null && !"".equals(msg)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("msgType", "1");
                    jsonObject.put("message", msg);
                    sent = Send_RecMsg_Utils.sendMsgByMySelf(conversation, jsonObject.toString());
                    editText_input.setText("");
                    RecMsgBean bean=new RecMsgBean();
                    bean.setMsg(msg);
                    bean.setType(0);
                    list_msg.add(bean);
                    adapter.setList(list_msg);
                    adapter.notifyDataSetChanged();
                    listView_msg.setSelection(list_msg.size());
                }else{
                    Toast.makeText(VidioActivity.this, "不能发送空消息！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(VidioActivity.this, "登录Imsdk失败！", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }
        return sent;
    }

    /**
     * Takes the login result as the group conversation and does not read type. sendMsgByMySelf
     * sends through it once it is set.
     */
    @Override
    public void logInCallBack(Object object, int type) {
        conversation= (TIMConversation) object;
    }

    /**
     * Turns incoming IM messages into chat rows. Every text element of every message becomes one
     * RecMsgBean of type 0, carrying the text and the sender's nickname, id and face URL. Other
     * element types are skipped. The adapter is refreshed once after the loop, even if nothing was
     * added.
     */
    @Override
    public void onNewMessages(List<TIMMessage> list, int type) {
        for(int i=0;i<list.size();i++){
            for(int j=0;j<list.get(i).getElementCount();j++){
                TIMElem elem=list.get(i).getElement(j);
                TIMElemType elemType=elem.getType();
                if(elemType==TIMElemType.Text){
                    TIMTextElem textElem= (TIMTextElem) elem;
                    FriendProfile profile=list.get(i).getMsg().getSenderProfile();
                    String msg=textElem.getText();
                    String name=new String(profile.getSNickname());
                    String uid=new String(profile.getSIdentifier());
                    String headurl=new String(profile.getSFaceURL());
                    RecMsgBean bean=new RecMsgBean();
                    bean.setType(0);
                    bean.setMsg(msg);
                    bean.setUid(uid);
                    bean.setNickname(name);
                    bean.setHeadurl(headurl);
                    list_msg.add(bean);
                }
            }
        }
        adapter.setList(list_msg);
        adapter.notifyDataSetChanged();
        listView_msg.setSelection(list_msg.size());
    }

    /**
     * Requests the room's play data, sending the roomID and viewID prefs as room_id and type. The
     * reply arrives in callBack with id 1.
     */
    private void getVidioUrl(){
        Map<String,String> map=new HashMap<String,String>();
        Log.e("---roomID-----",SharedUtils.getData(VidioActivity.this,"roomID"));
        Log.e("---viewID-----",SharedUtils.getData(VidioActivity.this,"viewID"));
        map.put("room_id",SharedUtils.getData(VidioActivity.this,"roomID"));
        map.put("type",SharedUtils.getData(VidioActivity.this,"viewID"));
        getAsyn(VidioActivity.this,API.BaseApi+API.VidioUrl,map,VidioActivity.this,1);
    }
    /**
     * The reply to this request arrives in callBack with id 6.
     */
    private void getNextVidioUrl(){
        Map<String,String> map=new HashMap<String,String>();
        map.put("room_id",vidioUrlBean.getResults().getNow().getAnchor_id());
        getAsyn(VidioActivity.this,API.BaseApi+API.VidioUrl,null,VidioActivity.this,6);
    }

    /**
     * Reports leaving the room, sending total_time as NUM and viewing_time as playSeconds, both in
     * whole seconds, with the uid and roomID prefs. callBack id 2 only logs the reply.
     */
    private void exitRoom(){
        Map<String,String> map=new HashMap<String,String>();
        Log.e("上传的总时长",NUM+"-----"+playSeconds);
        map.put("total_time",NUM+"");
        map.put("viewing_time",playSeconds+"");

        map.put("uid",SharedUtils.getData(VidioActivity.this,"uid"));
        map.put("room_id",SharedUtils.getData(VidioActivity.this,"roomID"));
        getAsyn(VidioActivity.this,API.BaseApi+API.ExitVidio,map,VidioActivity.this,2);
    }

    /**
     * Asks the server for the red pack of this room and anchor. A status of 1 in callBack id 4
     * opens the red dialog.
     */
    private void red_Grap(){
        Map<String,String> map=new HashMap<String,String>();
        map.put("room_id",SharedUtils.getData(VidioActivity.this,"roomID"));
        map.put("anchor_id",vidioUrlBean.getResults().getNow().getAnchor_id());
        getAsyn(VidioActivity.this,API.BaseApi+API.Red_wrap,map,VidioActivity.this,4);
    }

    /**
     * Sends the follow request for the current anchor, skipped when no room data has been parsed.
     * The reply is only logged under id 3.
     */
    private void follows(){
        if(vidioUrlBean!=null){
            Map<String,String> map=new HashMap<String,String>();
            map.put("uid",SharedUtils.getData(VidioActivity.this,"uid"));
            map.put("anchor_id",vidioUrlBean.getResults().getNow().getAnchor_id());
            getAsyn(VidioActivity.this,API.BaseApi+API.GuanZhu,map,VidioActivity.this,3);
        }

    }

    /**
     * Handles every server reply, told apart by the id each request passed: 1 room data, 2 exit, 3
     * follow, 4 red pack, 6 next room. Any exception, such as unparsable JSON or a missing field,
     * is printed, and the rest of that reply's handling is skipped.
     */
    @Override
    public void callBack(String result, int id) {
        Gson gson=null;
        try {
            gson=new Gson();
        if(id==1){
            Log.e("--播放地址--",result);
                // Only status 1 is parsed into vidioUrlBean; any other status shows the server's
                // msg text.
                if(new JSONObject(result).getString("status").equals("1")){
                    vidioUrlBean=gson.fromJson(result,VidioUrlBean.class);
                    zuanshi_num=vidioUrlBean.getResults().getUser().getMasonry();
                    // A room_red of 0 hides the red-pack animation; any other value shows it, and
                    // the updater starts playing it at 30 seconds.
                    if(vidioUrlBean.getResults().getNow().getRoom_red()==0){
                        vidio_lottieAnimationView.setVisibility(View.GONE);
                    }else{
                        vidio_lottieAnimationView.setVisibility(View.VISIBLE);
                    }
                    // A concern of 0 sets GUANZHU to false and shows the follow text. Any other
                    // value counts as already followed.
                    if(vidioUrlBean.getResults().getNow().getConcern().equals("0")){
                        GUANZHU=false;
                        video_cart_guanzhu.setText("关注");
                    }else {
                        GUANZHU=true;
                        video_cart_guanzhu.setText("已关注");
                    }
                    // A fresh room always starts from 0 ms.
                    startVideo(vidioUrlBean.getResults().getNow().getRoom_explain(),
                            vidioUrlBean.getResults().getNow().getAnchor_room_url(), 0);
                    loadingImageLoader(VidioActivity.this,vidioUrlBean.getResults().getAd().getAd_img(),vidio_guanggao_img);
                    // Stores the anchor id under hid, which the FamilyActivity intents read back.
                    SharedUtils.getSharedUtils().setData(VidioActivity.this,"hid",vidioUrlBean.getResults().getNow().getAnchor_id());
                }else{
                    Toast.makeText(VidioActivity.this, new JSONObject(result).getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        if(id==2){
            Log.e("--退出房间-",result);
        }
        if(id==3){
            Log.e("--关注主播-",result);
        }
        if(id==4){
            if(new JSONObject(result).getString("status").equals("1")){
                Log.e("--红包-->",result);
                // redDialog must run before the image load, because it creates the
                // video_red_content view that the image is loaded into.
                redDialog();
                vidio_lottieAnimationView.setVisibility(View.GONE);
                loadingImageLoader(VidioActivity.this,new JSONObject(result).getString("image"),video_red_content);
            }
        }
        // The next-room reply is parsed without a status check and then handled like id 1, except
        // that it also clears Over.
        if(id==6){
            Log.e("--下一局--",result);
            vidio_nextOne_img.setVisibility(View.GONE);
            vidioUrlBean=gson.fromJson(result,VidioUrlBean.class);
            if(Over==true){
                Over=false;
            }
            zuanshi_num=vidioUrlBean.getResults().getUser().getMasonry();
            if(vidioUrlBean.getResults().getNow().getRoom_red()==0){
                vidio_lottieAnimationView.setVisibility(View.GONE);
            }else{
                vidio_lottieAnimationView.setVisibility(View.VISIBLE);
            }
            if(vidioUrlBean.getResults().getNow().getConcern().equals("0")){
                GUANZHU=false;
                video_cart_guanzhu.setText("关注");
            }else {
                GUANZHU=true;
                video_cart_guanzhu.setText("已关注");
            }
            startVideo(vidioUrlBean.getResults().getNow().getRoom_explain(),
                    vidioUrlBean.getResults().getNow().getAnchor_room_url(), 0);
            loadingImageLoader(VidioActivity.this,vidioUrlBean.getResults().getAd().getAd_img(),vidio_guanggao_img);
            SharedUtils.getSharedUtils().setData(VidioActivity.this,"hid",vidioUrlBean.getResults().getNow().getAnchor_id());
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the follow-success dialog with the anchor's image. Its button sets FOLLOW and opens
     * FamilyActivity for the anchor stored under hid.
     */
    private void guanZhu(){
        View view= LayoutInflater.from(VidioActivity.this).inflate(R.layout.call_layout,null);
        // This local dialog hides the loading-dialog field of the same name, so the click handler
        // below dismisses only this dialog.
        Dialog dialog = new AlertDialog.Builder(VidioActivity.this).setView(view).create();
        TextView guanzhu_success_img=view.findViewById(R.id.guanzhu_success_img);
        guanzhu_success_img.setTypeface(typeface);
        guanzhu_success_img.setText("\ue648");
        RoundImagViewUtil guanzhu_dialog_headIMG=view.findViewById(R.id.guanzhu_dialog_headIMG);
        loadingImageLoader(VidioActivity.this,vidioUrlBean.getResults().getNow().getAnchor_image(),guanzhu_dialog_headIMG);
        TextView vidio_enterQuanzi_tv=view.findViewById(R.id.vidio_enterQuanzi_tv);
        vidio_enterQuanzi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                FOLLOW=true;
                Intent intent=new Intent(VidioActivity.this,FamilyActivity.class);
                SharedUtils.getSharedUtils();
                intent.putExtra("hid",SharedUtils.getData(VidioActivity.this,"hid"));
                startActivity(intent);
            }
        });
        dialog.show();
    }
    /**
     * Builds and shows a new red-pack dialog on each call and points video_red_content at its
     * image view for callBack to fill. Its view button sets up the overlay like the other
     * small-window buttons and opens the page at API.BaseURL plus API.ChongZhi.
     */
    private void redDialog(){
        View view=LayoutInflater.from(this).inflate(R.layout.red_dialog,null);
        dialog_red= new AlertDialog.Builder(this).setView(view).create();
        video_red_exit=view.findViewById(R.id.video_red_exit);
        video_red_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_red.dismiss();
            }
        });
        video_red_content=view.findViewById(R.id.video_red_content);
        video_red_look=view.findViewById(R.id.video_red_look);
        video_red_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(VidioActivity.this);
                if (FloatWindowManager.PERMISION) {
                    dialog_red.dismiss();
                    createFloatView(params.MATCH_PARENT, params.MATCH_PARENT);
                    smallWindowPlay( vidioUrlBean.getResults().getNow().getRoom_explain(),
                            vidioUrlBean.getResults().getNow().getAnchor_room_url(),playSeconds*1000);
                    startTime=System.currentTimeMillis();
                    sharedUtils.setData(VidioActivity.this,"startTime",startTime+"");
                    sharedUtils.setData(VidioActivity.this,"firstTime",playSeconds+"");
                    sharedUtils.setData(VidioActivity.this,"num",NUM+"");
                    SMALLWINDON=true;
                    params.width = 180;
                    params.height = 280;
                    params.windowAnimations = 0;
                    wm.updateViewLayout(VidioActivity.view, params);
                    Intent intent = new Intent(VidioActivity.this, PublicWebview_activity.class);
                    intent.putExtra("guanzhu",API.BaseURL+API.ChongZhi);
                    intent.putExtra("isNull","isNull");
                    startActivity(intent);
                }
            }
        });
        dialog_red.show();
    }
    /**
     * Sets the horizontal margins of the view buttons, the pointer animation, the card image and
     * the card as fractions of WITH. With WITH 1080: l = 15, r = (int) 904.99999993 = 904, and
     * c_img = 45. The pointer sits 10 px right of l.
     */
    private void setLayoutX() {
        int l=(int) (WITH * 0.01388888889);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(vidio_leftTOP_img.getLayoutParams());
        // The right margin is set to l plus the view's layout width. The copied params keep only
        // width and height, so the vertical margins read here are 0.
        margin.setMargins(l, margin.topMargin, l+margin.width, margin.bottomMargin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        vidio_leftTOP_img.setLayoutParams(layoutParams);

        int r=(int) (WITH * 0.8379629629);
        ViewGroup.MarginLayoutParams marginRight = new ViewGroup.MarginLayoutParams(vidio_right_img.getLayoutParams());
        marginRight.setMargins(r, marginRight.topMargin, r+marginRight.width, marginRight.bottomMargin);
        FrameLayout.LayoutParams layoutParamsRight = new FrameLayout.LayoutParams(marginRight);
        vidio_right_img.setLayoutParams(layoutParamsRight);

        ViewGroup.MarginLayoutParams marginl = new ViewGroup.MarginLayoutParams(vidio_leftBOTTOM_img.getLayoutParams());
        marginl.setMargins(l, marginl.topMargin, l+marginl.width, marginl.bottomMargin);
        FrameLayout.LayoutParams layoutParamsl = new FrameLayout.LayoutParams(marginl);
        vidio_leftBOTTOM_img.setLayoutParams(layoutParamsl);

        ViewGroup.MarginLayoutParams marginA = new ViewGroup.MarginLayoutParams(vidio_animation.getLayoutParams());
        marginA.setMargins(l+10, marginA.topMargin, l+10+marginA.width, marginA.bottomMargin);
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(marginA);
        vidio_animation.setLayoutParams(layoutParamsA);

        int c_img=(int) (WITH * 0.041666666666667);
        ViewGroup.MarginLayoutParams margin_cart = new ViewGroup.MarginLayoutParams(video_cart_img.getLayoutParams());
        margin_cart.setMargins(c_img, margin_cart.topMargin, c_img+margin_cart.width, margin_cart.bottomMargin);
        FrameLayout.LayoutParams layoutParams_cart = new FrameLayout.LayoutParams(margin_cart);
        video_cart_img.setLayoutParams(layoutParams_cart);

        ViewGroup.MarginLayoutParams margin_cart_linearlayout = new ViewGroup.MarginLayoutParams(video_cart_linearlayout.getLayoutParams());
        margin_cart_linearlayout.setMargins(c_img, margin_cart_linearlayout.topMargin, c_img+margin_cart_linearlayout.width, margin_cart_linearlayout.bottomMargin);
        FrameLayout.LayoutParams layoutParams_cart_linearlayout = new FrameLayout.LayoutParams(margin_cart_linearlayout);
        video_cart_linearlayout.setLayoutParams(layoutParams_cart_linearlayout);
    }

    /**
     * Sets the vertical margins as fractions of HEIGHT. With HEIGHT 1920: t = (int) 213.99999 =
     * 213, b = (int) 477.99999 = 477, and c_img = (int) 757.5 = 757. The pointer sits 15 px below
     * t, and the card 70 px below the card image.
     */
    public void setLayoutY() {
        int t=(int)(HEIGHT*0.11145833333);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(vidio_leftTOP_img.getLayoutParams());
        margin.setMargins(margin.leftMargin, t, margin.rightMargin, t+margin.height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        vidio_leftTOP_img.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginRight = new ViewGroup.MarginLayoutParams(vidio_right_img.getLayoutParams());
        marginRight.setMargins(marginRight.leftMargin, t, marginRight.rightMargin, t+marginRight.height);
        FrameLayout.LayoutParams layoutParamsRight = new FrameLayout.LayoutParams(marginRight);
        vidio_right_img.setLayoutParams(layoutParamsRight);

        int b=(int)(HEIGHT*0.248958333333);
        ViewGroup.MarginLayoutParams marginl = new ViewGroup.MarginLayoutParams(vidio_leftBOTTOM_img.getLayoutParams());
        marginl.setMargins(marginl.leftMargin, b, marginl.rightMargin, b+marginl.height);
        FrameLayout.LayoutParams layoutParamsl = new FrameLayout.LayoutParams(marginl);
        vidio_leftBOTTOM_img.setLayoutParams(layoutParamsl);

        ViewGroup.MarginLayoutParams marginA = new ViewGroup.MarginLayoutParams(vidio_animation.getLayoutParams());
        marginA.setMargins(marginA.leftMargin, t+15, marginA.rightMargin, t+15+marginA.height);
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(marginA);
        vidio_animation.setLayoutParams(layoutParamsA);

        int c_img=(int) (HEIGHT * 0.39453125);
        ViewGroup.MarginLayoutParams margin_cart = new ViewGroup.MarginLayoutParams(video_cart_img.getLayoutParams());
        margin_cart.setMargins(margin_cart.leftMargin, c_img, margin_cart.rightMargin, c_img+margin_cart.height);
        FrameLayout.LayoutParams layoutParams_cart = new FrameLayout.LayoutParams(margin_cart);
        video_cart_img.setLayoutParams(layoutParams_cart);

        ViewGroup.MarginLayoutParams margin_cart_linearlayout = new ViewGroup.MarginLayoutParams(video_cart_linearlayout.getLayoutParams());
        margin_cart_linearlayout.setMargins(margin_cart_linearlayout.leftMargin, c_img+70, margin_cart_linearlayout.rightMargin, c_img+70+margin_cart_linearlayout.height);
        FrameLayout.LayoutParams layoutParams_cart_linearlayout = new FrameLayout.LayoutParams(margin_cart_linearlayout);
        video_cart_linearlayout.setLayoutParams(layoutParams_cart_linearlayout);
    }

    /**
     * Sets all four margins at once with the same formulas as setLayoutX and setLayoutY, so its
     * values are the ones that stay. On a 1080 x 1920 screen, the top-left button lands at (15,
     * 213), the right one at (904, 213) and the bottom-left one at (15, 477).
     */
    public void setLayout(){
        int l=(int) (WITH * 0.01388888889);
        int t=(int)(HEIGHT*0.11145833333);
        int r=(int) (WITH * 0.8379629629);
        int b=(int)(HEIGHT*0.248958333333);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(vidio_leftTOP_img.getLayoutParams());
        margin.setMargins(l,t,l+margin.width,t+margin.height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        vidio_leftTOP_img.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams marginRight = new ViewGroup.MarginLayoutParams(vidio_right_img.getLayoutParams());
        marginRight.setMargins(r,t,r+marginRight.width,t+marginRight.height);
        FrameLayout.LayoutParams layoutParamsRight = new FrameLayout.LayoutParams(marginRight);
        vidio_right_img.setLayoutParams(layoutParamsRight);

        ViewGroup.MarginLayoutParams marginl = new ViewGroup.MarginLayoutParams(vidio_leftBOTTOM_img.getLayoutParams());
        marginl.setMargins(l,b,l+marginl.width,b+marginl.height);
        FrameLayout.LayoutParams layoutParamsl = new FrameLayout.LayoutParams(marginl);
        vidio_leftBOTTOM_img.setLayoutParams(layoutParamsl);

        ViewGroup.MarginLayoutParams marginA = new ViewGroup.MarginLayoutParams(vidio_animation.getLayoutParams());
        marginA.setMargins(l+10,t+15,l+10+marginA.width,t+15+marginA.height);
        FrameLayout.LayoutParams layoutParamsA = new FrameLayout.LayoutParams(marginA);
        vidio_animation.setLayoutParams(layoutParamsA);


        int c_img=(int) (WITH * 0.041666666666667);
        int c_img_height=(int) (HEIGHT * 0.39453125);
        ViewGroup.MarginLayoutParams margin_cart = new ViewGroup.MarginLayoutParams(video_cart_img.getLayoutParams());
        margin_cart.setMargins(c_img, c_img_height, c_img+margin_cart.width, c_img_height+margin_cart.height);
        FrameLayout.LayoutParams layoutParams_cart = new FrameLayout.LayoutParams(margin_cart);
        video_cart_img.setLayoutParams(layoutParams_cart);

        ViewGroup.MarginLayoutParams margin_cart_linearlayout = new ViewGroup.MarginLayoutParams(video_cart_linearlayout.getLayoutParams());
        margin_cart_linearlayout.setMargins(c_img, c_img_height+70, c_img+margin_cart_linearlayout.width, c_img_height+70+margin_cart_linearlayout.height);
        FrameLayout.LayoutParams layoutParams_cart_linearlayout = new FrameLayout.LayoutParams(margin_cart_linearlayout);
        video_cart_linearlayout.setLayoutParams(layoutParams_cart_linearlayout);
    }

    /**
     * Adds the shared overlay view to the window manager as a TYPE_SYSTEM_ERROR window of the
     * given size. FLAG_NOT_TOUCH_MODAL passes touches outside it to the windows behind. The view
     * must not be attached already, because WindowManager throws when a view is added twice.
     * Gravity is not reset here, so a value left by createFloatViewShare stays in params.
     */
    private void createFloatView(int width, int height) {
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.OPAQUE;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = width;
        params.height = height;
        wm.addView(view, params);
    }
    /**
     * Static, so it can be called without an instance. It uses the static wm and view set in init,
     * and the view must be attached.
     */
    public static void removeView() {
        wm.removeView(view);
    }

    /**
     * Shows the share sheet as a full-width bottom window through the same wm and params object as
     * the overlay. Its type, flags, gravity, width and height therefore stay in params for later
     * overlay calls. The back key removes the sheet and is consumed. The cancel button and a grid
     * pick also remove it.
     */
    private void createFloatViewShare() {
        final View viewshare = View.inflate(this, R.layout.share_activity, null);
        init(viewshare);
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = params.MATCH_PARENT;
        params.height = params.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        wm.addView(viewshare, params);
        viewshare.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    wm.removeView(viewshare);
                    flag = true;
                }
                return flag;
            }

        });
    }

    /**
     * Wires the share sheet. Cancel removes it with a toast. A grid pick maps position 0 to 4,
     * matching img and title, to the platform name passed to ShareSdkUtils along with the room's
     * share title, URL, text and image. This activity receives the outcome through onComplete,
     * onError and onCancel.
     */
    private void init(final View viewshare) {
        quxiao_bt = viewshare.findViewById(R.id.quxiao_bt);
        quxiao_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeView(viewshare);
                Toast.makeText(VidioActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        share_grid = viewshare.findViewById(R.id.share_grid);
        shareAdapter = new ShareAdapter(this, img, title);
        share_grid.setAdapter(shareAdapter);
        share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside 0 to 4 leaves the platform name null.
                String url = null;
                switch (position) {
                    case 0:
                        url = Wechat.NAME;
                        break;
                    case 1:
                        url = WechatMoments.NAME;
                        break;
                    case 2:
                        url = QQ.NAME;
                        break;
                    case 3:
                        url = QZone.NAME;
                        break;
                    case 4:
                        url = SinaWeibo.NAME;
                        break;
                }
                // The sheet is removed before sharing starts.
                wm.removeView(viewshare);
                ShareSdkUtils shareSdkUtils = new ShareSdkUtils();
                shareSdkUtils.showShare(VidioActivity.this, url, VidioActivity.this,
                         vidioUrlBean.getResults().getShare().getTitle(),
                        vidioUrlBean.getResults().getShare().getUrl(),
                        vidioUrlBean.getResults().getShare().getContent() ,
                        vidioUrlBean.getResults().getShare().getImg());
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e("-------", "onComplete");

        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
        // A successful share also leaves the room: the exit is reported, both players stop and the
        // overlay is removed if it is shown.
        exitRoom();
        ZhuYeFragment.isAdded = false;
        mediaPlayer.stop();
        videoView.stopPlayback();
        // The parent check skips removal when the overlay is not attached, because removing a
        // detached view throws.
        if (view.getParent() != null) wm.removeView(view);
    }

    /**
     * A share failure only logs and shows a toast; playback and the room stay as they are.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("-------", "onError");
        Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * A cancelled share only logs and shows a toast.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("-------", "onCancel");
        Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the page start to the analytics SDK; MobclickAgent.onPause in onPause closes the
     * pair.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("----onResume---","onResume");
        MobclickAgent.onResume(this);
    }

    /**
     * Pauses audio and video when either is playing. Once the video is paused, the updater stops
     * rescheduling itself, so playSeconds keeps the last position for onRestart.
     */
    @Override
    protected void onPause() {
        Log.e("----onPause---","onPause");
        super.onPause();
        MobclickAgent.onPause(this);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onRestart() {
        Log.e("----onRestart---","onRestart");
        // Without a small window, playback resumes at playSeconds. With one, the small player's audio is
        // stopped and playback resumes at ALLTIME.
        if(SMALLWINDON!=true){
            // Both branches read vidioUrlBean, so they need the room data from callBack.
            // startVideo then releases and rebuilds the audio player.
            startVideo(vidioUrlBean.getResults().getNow().getRoom_explain(),
                    vidioUrlBean.getResults().getNow().getAnchor_room_url(), playSeconds*1000);
        }else{
            // The pointer animation is hidden if it is still running on return from the overlay.
            if(vidio_animation!=null&&vidio_animation.isAnimating()){
                vidio_animation.setVisibility(View.GONE);
            }
            if (smallWindowMediaPlayer != null && smallWindowMediaPlayer.isPlaying()) {
                smallWindowMediaPlayer.stop();
            }
            startVideo(vidioUrlBean.getResults().getNow().getRoom_explain(),
                        vidioUrlBean.getResults().getNow().getAnchor_room_url(), (int) ALLTIME);
        }
        super.onRestart();

    }

    /**
     * Stops and clears the video only when it is playing, then releases the audio player and
     * closes the loading dialog if it is showing. The updater's null check on videoView covers
     * ticks that arrive after the field is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("----onDestroy---","onDestroy");
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Show and hide check isShowing first, so repeated buffering events leave a single dialog.
     */
    public void openShowLoading() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeShowLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Drives the once-a-second tick through messages with what set to 0. Each start() queues one
     * more message, and stop() removes every queued one. Each tick reads the video position and
     * shows or hides timed elements from playSeconds. Near the end of the video it swaps the
     * controls for share and next.
     */
    private final class SeekbarUpdater extends Handler {
        public void start() //表明要立刻更新进度条
        {
            sendEmptyMessage(0);
        }

        public void stop() {  //停止更新
            removeMessages(0);
        }
        /**
         * Each tick reads vidioUrlBean and parses room_tail with Integer.parseInt, so the room
         * data must be parsed before the loop starts. A non-numeric room_tail throws here.
         */
        @Override
        public void handleMessage(Message msg) {
//            时间部分
            if (videoView != null) {
                // 获取视频当前时间
                int num = videoView.getCurrentPosition();
                // Integer division truncates, so 45999 ms gives 45.
                playSeconds = num / 1000;
                Log.e("---当前播放时间--", playSeconds + "");

            }
            Log.e("---NUM-->",NUM+"");
            Log.e("---片尾时长-->",""+vidioUrlBean.getResults().getNow().getRoom_tail());
            // videoTime is the second at which the tail part begins; NUM 125 and room_tail 10 give
            // 115. Only the tick whose playSeconds equals it exactly hides the controls and shows
            // share and next. While the overlay is in use, it hides share and next instead.
            int videoTime= (int) (NUM-Integer.parseInt(vidioUrlBean.getResults().getNow().getRoom_tail()));
            Log.e("---视频放完时间=总时间-片尾时间-->",videoTime+"");
            // The diamond icon is visible only on ticks where playSeconds is a nonzero multiple of 30,
            // such as 30 or 60. With one tick per second, that means about one second each time.
            if(playSeconds!=0&&playSeconds%30==0){
                vidio_zuanshi_img.setVisibility(View.VISIBLE);
            }else {
                vidio_zuanshi_img.setVisibility(View.GONE);
            }
            // From 30 seconds on, every tick calls playAnimation on the red pack, matching the
            // 30-second rule in its click handler.
            if(playSeconds>=30){
                vidio_lottieAnimationView.playAnimation();
            }
            // At second 1, unless the overlay is in use, the pointer animation, the card image and
            // the pause button appear. At second 5 the pointer hides again.
            if(playSeconds==1&&SMALLWINDON!=true){
                vidio_animation.playAnimation();
                vidio_animation.setVisibility(View.VISIBLE);
                video_cart_img.setVisibility(View.VISIBLE);
                vidio_pause_img.setVisibility(View.VISIBLE);
            }
            if(playSeconds==5&&SMALLWINDON!=true){
                vidio_animation.setVisibility(View.GONE);
            }
            if(playSeconds==videoTime){
                if(SMALLWINDON==true){
                    vidio_share_img.setVisibility(View.GONE);
                    vidio_nextOne_img.setVisibility(View.GONE);
                }else{
                    vidio_share_img.setVisibility(View.VISIBLE);
                    vidio_nextOne_img.setVisibility(View.VISIBLE);
                }
                noButton(View.GONE);
            }

            //循环发送消息更新播放进度
            if (videoView != null && videoView.isPlaying()) {
                // The next tick is scheduled only while the video is playing, so a pause stops the
                // loop. It starts again when updater.start() runs in the next onPrepared or when the
                // pause button resumes playback.
                sendEmptyMessageDelayed(0, 1000);
            }
        }

    }

}
