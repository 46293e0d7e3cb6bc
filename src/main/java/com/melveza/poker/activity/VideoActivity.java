/*
 * Plays a room's main video alongside a separate narration audio track, lets the viewer cycle
 * among three anchor videos, and overlays group chat, gift, follow, collect, share, red-packet and
 * floating-window actions. onCreate reads the room and view IDs, sends request type 2, and plays
 * an intro clip in mVideoView while mIjkPlayer loads the live video; onHttpResponse routes every
 * server reply by request type, and a successful type 2 reply reaches startPlay, which picks the
 * current anchor and starts both players. The player callbacks (onPrepared, onRendering,
 * onLoading, onPlaying, onComplete) keep the narration MediaPlayer in step with the video and hand
 * off from the intro clip to the live video. Incoming chat lines are batched into the list at most
 * once per 300 ms by a timer and mChatHandler. mDiamondHandler runs a 30-second diamond animation
 * cycle that pausing, switching anchors and onPause all cancel.
 */
package com.melveza.poker.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.TIMCallBack;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melveza.poker.R;
import com.melveza.poker.adapter.ChatMsgListAdapter;
import com.melveza.poker.adapter.GiftAdapter;
import com.melveza.poker.bean.AnchorEntity;
import com.melveza.poker.bean.BonusesBean;
import com.melveza.poker.bean.ChatEntity;
import com.melveza.poker.bean.CommentBean;
import com.melveza.poker.bean.GiftEntity;
import com.melveza.poker.bean.ShareEntity;
import com.melveza.poker.bean.UserBean;
import com.melveza.poker.bean.VideoBean;
import com.melveza.poker.comment.GlobalConstants;
import com.melveza.poker.ijkplayer.FullScreenVideo;
import com.melveza.poker.ijkplayer.IjkVideoView;
import com.melveza.poker.ijkplayer.ijkPlayerManager;
import com.melveza.poker.im.LiveHelper;
import com.melveza.poker.im.LiveView;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.service.GainDiamondService;
import com.melveza.poker.service.SmallWindowService;
import com.melveza.poker.util.FastBlur;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.NetworkUtils;
import com.melveza.poker.util.SettingsCompat;
import com.melveza.poker.util.SharedPreferenceUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.CustomDialog;
import com.melveza.poker.view.SharePopupWindow;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own click listener, as the ijkPlayerManager state listener, as the LiveView that
 * LiveHelper reports chat and gift events to, and as the gift list's item listener, so most flows
 * enter through one of these callbacks.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener,
        ijkPlayerManager.PlayerStateListener, LiveView, GiftAdapter.OnItemClickListener {

    private static final String TAG = "VideoActivity";
    /**
     * Message code that the refresh TimerTask posts to mChatHandler, which answers it by calling
     * doRefreshListView again.
     */
    private static final int REFRESH_LISTVIEW = 5;

    /**
     * Minimum gap in milliseconds between two chat list refreshes; messages that arrive inside
     * this window are buffered in mChatTempList and shown together.
     */
    private static final int MIN_FRESHIN = 300;

    /**
     * The annotated views are injected by ButterKnife.bind in onCreate, so they are null before
     * that call; this one plays the intro clip and is set to null in onRendering once the live
     * video shows its first frame.
     */
    @BindView(R.id.video_view)
    FullScreenVideo mVideoView;
    /**
     * Root frame whose global layout changes drive keyboard detection, and which anchors the share
     * popup at the bottom of the screen.
     */
    @BindView(R.id.video_root)
    FrameLayout mVideoRoot;
    /**
     * Surface that ijkPlayerManager renders the anchor's live video into.
     */
    @BindView(R.id.ijk_view)
    IjkVideoView mIjkView;
    @BindView(R.id.video_next)
    ImageView mVideoNext;
    @BindView(R.id.video_back_btn)
    ImageView mVideoBackBtn;
    @BindView(R.id.video_advert)
    ImageView mVideoAdvert;
    @BindView(R.id.video_leftTop_img)
    ImageView mVideoLeftTopImg;
    @BindView(R.id.video_rightTop_img)
    ImageView mVideoRightTopImg;
    @BindView(R.id.video_anchor_info)
    ImageView mVideoAnchorInfo;
    @BindView(R.id.video_send_giftImg)
    ImageView mVideoSendGiftImage;
    @BindView(R.id.video_send_name)
    TextView mVideoSendName;
    @BindView(R.id.video_send_to_name)
    TextView mVideoSendToName;
    @BindView(R.id.video_send_text)
    TextView mVideoSendText;
    @BindView(R.id.video_send_num)
    TextView mVideoSendNum;
    @BindView(R.id.video_leftBottom_img)
    ImageView mVideoLeftBottomImg;
    /**
     * Chat list backed by mChatEntityList through ChatMsgListAdapter.
     */
    @BindView(R.id.video_msg_list)
    ListView mVideoMsgList;
    /**
     * Chat input; its width, background and bottom margin change when the keyboard opens or
     * closes.
     */
    @BindView(R.id.chat_message_edit)
    EditText mChatMessageEdit;
    @BindView(R.id.video_right)
    LinearLayout mVideoRight;
    /**
     * Container for the interactive overlay; hidden by closeInteraction when the video ends and
     * shown again by openInteraction.
     */
    @BindView(R.id.video_interactive)
    RelativeLayout mVideoInteractive;
    /**
     * "Next" area shown only after the video completes; its button sends requestNextVideoData.
     */
    @BindView(R.id.video_rel_next)
    RelativeLayout mVideoRelNext;
    @BindView(R.id.video_start)
    ImageView mVideoStart;
    @BindView(R.id.video_voice)
    ImageView mVideoVoice;
    /**
     * Red-packet Lottie view, shown and looped only when the current anchor's room_red is 1.
     */
    @BindView(R.id.video_bonuses)
    LottieAnimationView mVideoBonuses;
    @BindView(R.id.video_collection)
    ImageView mVideoCollection;
    @BindView(R.id.video_gift)
    ImageView mVideoGift;
    /**
     * Pointer hint animation shown on the first render of a fresh (non-recovered) session and
     * removed after 5 seconds.
     */
    @BindView(R.id.video_switch_anim)
    LottieAnimationView mVideoSwitchAnima;
    /**
     * Blurred cover shown while a new video loads, then faded out in onRendering.
     */
    @BindView(R.id.video_switch_img)
    ImageView mVideoSwitchImg;
    /**
     * Gift banner that slides in on each received gift and fades out 3 seconds after the last one.
     */
    @BindView(R.id.video_send_gift_ll)
    RelativeLayout mVideoSendGiftLl;
    @BindView(R.id.video_diamond)
    ImageView mVideoDiamond;
    @BindView(R.id.video_share)
    ImageView mVideoShare;
    @BindView(R.id.video_moments)
    ImageView mVideoMoments;
    @BindView(R.id.video_game)
    ImageView mVideoGame;
    @BindView(R.id.video_tweet)
    ImageView mVideoTweet;
    @BindView(R.id.video_small)
    ImageView mVideoSmall;

    /**
     * Plain main-thread handler created in initData; used only for the delayed removal of the
     * pointer hint.
     */
    private Handler mHandler;
    private InputMethodManager mImm;

    private AudioManager mAudioManager;
    /**
     * Plays the anchor's narration audio (room_explain URL) in parallel with the video; it is
     * paused and started from the video's state callbacks so the two stay together.
     */
    private MediaPlayer mMediaPlayer;

    private Unbinder mBind;
    private VideoBean mVideoBean;
    private UserBean mUserBean;
    /**
     * Wraps the live video player; created once in initPlayer and reused across anchor switches by
     * release followed by play.
     */
    private ijkPlayerManager mIjkPlayer;
    private ChatMsgListAdapter mChatMsgListAdapter;

    private RelativeLayout.LayoutParams mEdTextParams;
    /**
     * Height in pixels of the status bar, read by reflection; 0 if that lookup fails.
     */
    private int statusBarHeight;
    /**
     * Soft navigation bar height taken from MainActivity; together with statusBarHeight it forms
     * the threshold above which the layout listener treats the hidden area as a keyboard.
     */
    private int softButtonsBarHeight;
    /**
     * Navigation bar height measured here as real screen height minus usable height; added back to
     * get the full physical height for the layout maths.
     */
    private int currentSoftBarHeight;
    /**
     * Distance from the chat edit's bottom edge to the root view's bottom, measured once on the
     * first layout pass; subtracted from the keyboard height when lifting the edit.
     */
    private int mEdtextBottom;
    private int mSendGiftLlHeight;

    /**
     * Set in onPause and never cleared, so from the first pause on, every onResume restarts the
     * players unless the video has completed.
     */
    private boolean isPause = false;
    /**
     * True once the live video has prepared during the first load; the intro clip's completion
     * listener only hands over to the live video when this is set.
     */
    private boolean isIjkPrepard = false;
    /**
     * True once the intro clip has finished; a late onPrepared then leaves the live video running
     * instead of pausing it.
     */
    private boolean isVideoComplete = false;
    /**
     * True once the narration has prepared its current URL; only then may it seek and start.
     */
    private boolean isVoicePrepared = false;
    private boolean isAudioClose = false;
    /**
     * Set by anchor switching and openInteraction; it makes onPrepared start the narration
     * directly once that has prepared, and makes onRendering skip onLiveInit and fade the blurred
     * cover.
     */
    private boolean isSwitchAnchor = false;
    /**
     * Updated by switchVideoState; forwarded to the floating-window service as "isPause".
     */
    private boolean mIsVideoPause = false;
    private boolean isShowKeyboard;
    /**
     * True when the activity is re-created from the floating window with the "recover" extra; then
     * the intro clip is skipped and both players seek to mCurrentPosition.
     */
    private boolean isRecover = false;
    /**
     * Set when the live video finishes and cleared when the next video is asked for; while set,
     * onResume no longer restarts anything and onStop pauses the player.
     */
    private boolean isLiveComplete = false;
    private boolean isAttention;

    /**
     * Index into mVideoBean.getView(); the switch methods wrap it inside 0..2, so the view list is
     * expected to hold at least three entries.
     */
    private int mNowIndex;
    private int mMaxVolume;
    /**
     * Position of the gift last tapped; read again when the type 12 reply arrives to send that
     * gift's message and subtract its price.
     */
    private int mCurrentGiftPos;
    /**
     * Playback position in milliseconds passed in by the floating window; used only on the recover
     * path.
     */
    private int mCurrentPosition;

    private PopupWindow mInfoPopupWindow;
    private PopupWindow mGiftPopupWindow;
    private View mGiftView;
    private TextView mUserDiamond;
    private Button mInfoAttention;
    private AlertDialog mAttentionDialog;
    private AlertDialog mCollectionDialog;
    private AlertDialog mPermissionDialog;
    private AlertDialog mCommentDialog;
    private AlertDialog mBonusesDialog;

    // 礼物数据
    private List<GiftEntity> mGiftList = new ArrayList<>();
    /**
     * Anchor currently on screen; null until startPlay runs, and replaced on every anchor switch.
     */
    private AnchorEntity mCurrentAnchorInfo = null;
    private ShareEntity mShareEntity;
    private GiftAdapter mGiftAdapter;

    /**
     * Diamond balance from the type 6 reply, lowered locally by each gift sent with a successful
     * type 12 reply.
     */
    private long mUserDiamondNum;

    /**
     * Half of the height left over after fitting a 1080:1920-proportioned area into the screen;
     * added to top margins and used as bottom margin so controls sit inside that area. Stays 0
     * when the screen needs no adjustment.
     */
    private int compatibilityHeight;
    /**
     * Result of the last overlay-permission check in openSmallWindow; the navigation helpers read
     * it right after calling that method.
     */
    private boolean mIsPermission;
    /**
     * Value from the type 2 reply; when it is 0, completion of the video requests a rating prompt.
     */
    private int mShowHide;

    // chat data
    private LiveHelper mLiveHelper;
    /**
     * IM group ID formed in requestVideoData, for example room "42" gives "room#42".
     */
    private String mChatRoomId;
    /**
     * Messages currently shown; the chat adapter holds this same list.
     */
    private ArrayList<ChatEntity> mChatEntityList = new ArrayList<>();
    /**
     * Messages received while a refresh is locked; moved into mChatEntityList on the next refresh.
     */
    private ArrayList<ChatEntity> mChatTempList = new ArrayList<>();
    /**
     * Set whenever a message is buffered; tells the next timed refresh that there is something to
     * show.
     */
    private boolean mBoolNeedRefresh = false;
    /**
     * True while a refresh window is open; new messages are then only buffered instead of
     * refreshing at once.
     */
    private boolean mBoolRefreshLock = false;
    private TimerTask mTimerTask = null;

    /**
     * Runs the refresh TimerTask on its own background thread; the task only posts a message, so
     * the list and adapter are touched on the main thread.
     */
    private Timer mTimer = new Timer();
    /**
     * True from the gift banner's slide-in until its fade-out ends; a gift arriving meanwhile only
     * extends the display time.
     */
    private boolean isShowSendGift = false;
    /**
     * Combo count for the banner: grows while the same sender sends the same gift in a row,
     * otherwise starts again at 1.
     */
    private int sendGiftNum = 1;
    private String sendGiftName = "";
    private String sendUserName = "";
    /**
     * Room ID from the intent, or from preferences on the recover path; sent with video, bonus and
     * gift requests.
     */
    private String mRoomID;
    /**
     * View ID from the intent or preferences; sent as "rv_type" and parsed into mNowIndex.
     */
    private String mViewID;

    private final int VIDEOHEIGHT = 1920;
    private final int VIDEOWIDTH = 1080;

    private SharePopupWindow sharePopupWindow;
    /**
     * Any message to this handler fades the gift banner out over 800 ms and hides it at the end;
     * it is posted 3 seconds after the banner appears, and refreshLiveGift clears and reposts it
     * so that repeated gifts keep the banner up.
     */
    private Handler mSendGiftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mVideoSendGiftLl != null) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(800);
                mVideoSendGiftLl.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the flag here means the next gift replays the slide-in instead
                        // of just extending the timer.
                        isShowSendGift = false;
                        mVideoSendGiftLl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Drives the diamond cycle: what 1 shows the diamond, schedules itself again in 30 seconds and
     * replays the red packet when room_red is 1; what 2 fades the diamond out. For example, from
     * time 0 the diamond appears over 1 s, fades out from 2 s to 3 s, and reappears at 30 s.
     */
    private Handler mDiamondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showDiamondAnima();
                    // Rescheduling here keeps the cycle going until onPause, a pause tap or an
                    // anchor switch removes all of this handler's messages.
                    mDiamondHandler.sendEmptyMessageDelayed(1, 30000);
                    if (mCurrentAnchorInfo.getRoom_red() == 1)
                        mVideoBonuses.playAnimation();
                    break;
                case 2:
                    closeDiamondAnima();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Main-thread receiver for the refresh timer; REFRESH_LISTVIEW runs the next refresh step and
     * any other code is ignored.
     */
    private Handler mChatHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msgs) {
            switch (msgs.what) {
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        hideBottomUIMenu();
        mBind = ButterKnife.bind(this);

        // True only when started from the floating window; the normal path carries no such extra
        // and gets false.
        isRecover = getIntent().getBooleanExtra("recover", false);

        // Stopping the floating-window service here ends the playback that openSmallWindow handed
        // over to it when this activity was left.
        closeSmallWindow();
        requestVideoData();
        initData();
        initPlayer();
    }


    /**
     * Checks the running service by its full class name, so this string has to match
     * SmallWindowService's actual package and name.
     */
    private void closeSmallWindow() {

        boolean isWorked = HelperUtil.serviceIsWorked(this, "com.melveza.poker.service.SmallWindowService");
        if (isWorked) {
            Intent close = new Intent(this, SmallWindowService.class);
            stopService(close);
        }
    }

    /**
     * On the recover path the room and view IDs come from preferences (viewID is saved by
     * openSmallWindow) and the position from the intent. On the normal path the IDs come from the
     * intent and roomID is saved so a later recovery can find it. On both, viewID is parsed into
     * mNowIndex (Integer.parseInt throws on a non-numeric value).
     */
    private void requestVideoData() {
        if (isRecover) {
            mCurrentPosition = getIntent().getIntExtra("position", 0);
            mRoomID = SharedPreferenceUtil.getInstance(this).getString("roomID", "");
            mViewID = SharedPreferenceUtil.getInstance(this).getString("viewID", "");
            mNowIndex = Integer.parseInt(mViewID);
        } else {
            mRoomID = getIntent().getStringExtra("roomID");
            mViewID = getIntent().getStringExtra("viewID");
            mNowIndex = Integer.parseInt(mViewID);
            SharedPreferenceUtil.getInstance(this).putString("roomID", mRoomID);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", mRoomID);
        map.put("rv_type", mViewID);

        LogUtil.d(TAG, " room_id " + mRoomID + " rv_type " + mViewID);
        mChatRoomId = "room#" + mRoomID;

        // Request type 2 returns a VideoBean; the reply arrives in onHttpResponse case 2, which
        // calls startPlay on success.
        HttpManger httpManger = new HttpManger(this, baseHandler);
        httpManger.httpRequest(2, map, VideoBean.class);
    }

    /**
     * Reports total and watched time in whole seconds, for example 95400 ms becomes "95"; called
     * when the video completes, and onHttpResponse has no case for its type 13 reply.
     */
    private void requestGainDiamond() {
        HashMap<String, String> map = new HashMap<>();
        map.put("total_time", "" + mIjkPlayer.GetDuration() / 1000);
        map.put("viewing_time", "" + mIjkPlayer.GetCurrentPosition() / 1000);
        new HttpManger(this, baseHandler).httpRequest(13, map, null);
    }

    /**
     * Measures screen metrics, registers the keyboard listener, wires the click listeners, scales
     * the overlay margins to the screen, and sets up chat. It has to run after ButterKnife.bind,
     * since every step uses bound views.
     */
    private void initData() {
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        softButtonsBarHeight = MainActivity.mSoftButtonsBarHeight;
        currentSoftBarHeight = getSoftButtonsBarHeight();
        LogUtil.d(TAG, "statusBarHeight: " + statusBarHeight + " softButtonsBarHeight : " + softButtonsBarHeight);
        // Removed again in onDestroy; each layout pass of the root runs the keyboard detection
        // below.
        mVideoRoot.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        if (mHandler == null)
            mHandler = new Handler();
        // The recover path plays no intro clip, so the blurred cover is shown at once and fades
        // when the first frame renders.
        if (isRecover) {
            ImageToblur(mVideoSwitchImg);
        }

        mVideoStart.setOnClickListener(this);
        mVideoVoice.setOnClickListener(this);
        mVideoBackBtn.setOnClickListener(this);
        mVideoLeftTopImg.setOnClickListener(this);
        mVideoRightTopImg.setOnClickListener(this);
        mVideoAnchorInfo.setOnClickListener(this);
        mVideoGift.setOnClickListener(this);
        mVideoLeftTopImg.setOnClickListener(this);
        mVideoRightTopImg.setOnClickListener(this);
        mVideoMoments.setOnClickListener(this);
        mVideoGame.setOnClickListener(this);
        mVideoTweet.setOnClickListener(this);
        mVideoSmall.setOnClickListener(this);
        mVideoAdvert.setOnClickListener(this);
        mVideoNext.setOnClickListener(this);
        mVideoShare.setOnClickListener(this);
        mVideoCollection.setOnClickListener(this);

        // Adding the navigation bar height back gives the full physical height, for example 2210
        // usable plus 130 bar gives 2340.
        int metricsHeight = getResources().getDisplayMetrics().heightPixels + currentSoftBarHeight;
        int metricsWidth = getResources().getDisplayMetrics().widthPixels;

        // Adjusts only screens taller than 1920 whose height:width is not exactly 16:9. With width
        // 1080 and height 2340 the offset is (2340 - 1920) / 2 = 210 and the working height is
        // 1920; with width 1440 and height 3120 the scaled height is 1440 / 1080 × 1920 = 2560 and
        // the offset is (3120 - 2560) / 2 = 280.
        if ((float) metricsHeight / metricsWidth != ((float) 16 / 9) && metricsHeight > VIDEOHEIGHT) {

            if (metricsWidth <= VIDEOWIDTH) {

                compatibilityHeight = (metricsHeight - VIDEOHEIGHT) / 2;
                metricsHeight = VIDEOHEIGHT;
            } else {
                int scaleHeight = (int) (metricsWidth / (float) VIDEOWIDTH * VIDEOHEIGHT);
                compatibilityHeight = (metricsHeight - scaleHeight) / 2;
                metricsHeight = scaleHeight;
            }

            // Moves the back button down and the advert up by the offset so both stay inside the
            // fitted area instead of the top and bottom bands.
            FrameLayout.LayoutParams backBtnParams = (FrameLayout.LayoutParams) mVideoBackBtn.getLayoutParams();
            backBtnParams.topMargin = compatibilityHeight;
            mVideoBackBtn.setLayoutParams(backBtnParams);
            RelativeLayout.LayoutParams advertParams = (RelativeLayout.LayoutParams) mVideoAdvert.getLayoutParams();
            advertParams.bottomMargin = compatibilityHeight;
            mVideoAdvert.setLayoutParams(advertParams);
        }
        // Top margins are fractions of the working height plus the offset; with height 1920 and
        // offset 210 the casts give 219 + 210 = 429 for the top images and the pointer, 759 + 210
        // = 969 for the info button, and 790 + 210 = 1000 for the gift banner.
        int marginTop = (int) (0.1145833 * metricsHeight) + compatibilityHeight;
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) mVideoLeftTopImg.getLayoutParams();
        leftParams.topMargin = marginTop;
        mVideoLeftTopImg.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams fingerParams = (RelativeLayout.LayoutParams) mVideoSwitchAnima.getLayoutParams();
        fingerParams.topMargin = marginTop;
        mVideoSwitchAnima.setLayoutParams(fingerParams);
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mVideoRightTopImg.getLayoutParams();
        rightParams.topMargin = marginTop;
        mVideoRightTopImg.setLayoutParams(rightParams);
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mVideoAnchorInfo.getLayoutParams();
        infoParams.topMargin = (int) (0.3953125 * metricsHeight) + compatibilityHeight;
        mVideoAnchorInfo.setLayoutParams(infoParams);

        RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) mVideoSendGiftLl.getLayoutParams();
        mSendGiftLlHeight = (int) (0.4115 * metricsHeight) + compatibilityHeight;
        giftParams.topMargin = mSendGiftLlHeight;
        mVideoSendGiftLl.setLayoutParams(giftParams);

        mChatMessageEdit.setBackgroundResource(R.drawable.shape_chat_edit);
        // The adapter wraps mChatEntityList itself, so refreshes only have to change that list and
        // call notifyDataSetChanged.
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mVideoMsgList, mChatEntityList);
        mVideoMsgList.setAdapter(mChatMsgListAdapter);
        mLiveHelper = new LiveHelper(this, this);
        // Joins the group named in requestVideoData; success and failure come back through
        // joinSuccess and joinFailed.
        mLiveHelper.joinIMChatRoom(mChatRoomId);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sends on the Enter key-down only, so the matching key-up does not send a second time;
        // returning false lets the edit handle the key as usual.
        mChatMessageEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String msg = mChatMessageEdit.getText().toString().trim();
                    sendText("" + msg);
                    mImm.showSoftInput(mChatMessageEdit, InputMethodManager.SHOW_FORCED);
                    mImm.hideSoftInputFromWindow(mChatMessageEdit.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Slides the banner in from one full width to the left over 500 ms and schedules the fade-out
     * 3 seconds later.
     */
    private void sendGiftAnimation() {
        mVideoSendGiftLl.setVisibility(View.VISIBLE);
        isShowSendGift = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        mVideoSendGiftLl.startAnimation(translateAnimation);
        mSendGiftHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * Null texts are dropped; everything else goes into the throttled chat list.
     */
    @Override
    public void refreshLiveText(String text, String name, int type) {
        if (text != null)
            refreshTextListView(name, text, type);
    }

    @Override
    public void refreshLiveGift(JSONObject content, String name) {

        String image = content.optString("gift_image");
        int count = content.optInt("gift_count");
        String unit = content.optString("gift_measure_word");
        String giftName = content.optString("gift_content");
        String toUser = content.optString("gift_to_user");

        String text = count + unit + giftName;
        String message = "送了" + text + "给" + toUser;
        refreshTextListView(name, message, 1);

        Glide.with(this).load(image).into(mVideoSendGiftImage);
        mVideoSendName.setText(name);
        mVideoSendToName.setText(toUser);
        mVideoSendText.setText(text);
        if (giftName.equals(sendGiftName) && name.equals(sendUserName)) {
            sendGiftNum = sendGiftNum + 1;
        } else {
            sendGiftNum = 1;
        }
        sendUserName = name;
        sendGiftName = giftName;
        mVideoSendNum.setText("x" + sendGiftNum);

        // A banner already on screen is only kept visible and has its 3-second hide timer
        // restarted, so the slide-in does not replay in the middle of a combo.
        if (!isShowSendGift) {
            sendGiftAnimation();
        } else {
            mVideoSendGiftLl.setVisibility(View.VISIBLE);
            mSendGiftHandler.removeCallbacksAndMessages(null);
            mSendGiftHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void refreshChatRoomMsg(String id, TIMSoundElem timSoundElem, String userName, int messageType, int timType) {

    }

    @Override
    public void MessageCallback(int type, String msg) {


    }

    /**
     * Falls back to the sender ID when the nickname is empty; type 1 is used for joins and type 2
     * for leaves.
     */
    @Override
    public void memberJoin(String senderID, String senderNickName) {
        refreshTextListView((!TextUtils.isEmpty(senderNickName)) ? senderNickName : senderID, "进入房间", 1);
    }

    @Override
    public void memberQuit(String senderID, String senderNickName) {
        refreshTextListView((!TextUtils.isEmpty(senderNickName)) ? senderNickName : senderID, "离开房间", 2);
    }

    @Override
    public void readyToQuit() {
        // 执行退出群聊操作
        quitIMChatRoom(mChatRoomId);
    }

    @Override
    public void joinSuccess() {

    }

    @Override
    public void joinFailed() {
        ToastUtil.show(VideoActivity.this, "加入群聊失败");
    }

    /**
     * Empties the shown list and either refreshes at once or, inside an open refresh window,
     * leaves it to the pending timer step.
     */
    private void clearOldData() {
        mChatEntityList.clear();
        mBoolNeedRefresh = true;
        if (!mBoolRefreshLock)
            doRefreshListView();
    }

    /**
     * Throttles chat updates. When messages are pending it shows them, locks, and schedules the
     * next step 300 ms later through the timer and mChatHandler; a step that finds nothing pending
     * unlocks. Messages arriving at 0, 50 and 120 ms show as one at 0 ms and two together at 300
     * ms, and the step at 600 ms unlocks.
     */
    private void doRefreshListView() {
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;
            mChatEntityList.addAll(mChatTempList);
            mChatTempList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();
            // Only one step may be scheduled at a time; cancelling the previous task keeps two
            // timer chains from running side by side.
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "doRefreshListView->task enter with need:" + mBoolNeedRefresh);
                    // Posting to the main thread rather than refreshing here keeps the list and
                    // adapter off the timer thread.
                    mChatHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };

            mTimer.schedule(mTimerTask, MIN_FRESHIN);
        } else
            mBoolRefreshLock = false;
    }

    /**
     * Buffers the entry first, so a refresh that is already locked still picks it up at its next
     * timed step.
     */
    private void notifyRefreshListView(ChatEntity entity) {
        mBoolNeedRefresh = true;
        mChatTempList.add(entity);
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    /**
     * Wraps a sender name, text and type (1 for normal lines and joins, 2 for leaves) into a
     * ChatEntity and sends it through the throttle.
     */
    public void refreshTextListView(String id, String text, int type) {

        ChatEntity entity = new ChatEntity();
        entity.setSenderName(id);
        entity.setContext(text);
        entity.setType(type);
        notifyRefreshListView(entity);
    }

    /**
     * 发送聊天文本消息
     */
    private void sendText(String msg) {
        if (msg.length() == 0) {
            return;
        }
        try {
            byte[] byte_num = msg.getBytes("utf8");
            if (byte_num.length > 160) {
                Toast.makeText(this, "input message too long", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // Wraps the text as JSON with msgType 1, and sends it as a custom element rather than a
        // plain text element.
        JSONObject inviteCmd = new JSONObject();
        try {
            inviteCmd.put("msgType", 1);
            inviteCmd.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cmds = inviteCmd.toString();
        LogUtil.d(TAG, "send text : " + cmds);
        TIMMessage timMessage = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(cmds.getBytes());
        elem.setDesc("");
        // A non-zero result means the element was not added; the method returns before sending and
        // leaves the text in the edit.
        if (timMessage.addElement(elem) != 0) {
            return;
        }
        /**
         *  1 代表文本
         */
        if (mLiveHelper != null)
            mLiveHelper.sendGroupText(timMessage, 1);
        // Runs even when mLiveHelper is null, so the input is cleared whether or not a send took
        // place.
        mChatMessageEdit.setText("");


    }

    /**
     * Leaves the group; both results of the callback are ignored.
     */
    private void quitIMChatRoom(String imChatRoomId) {
        TIMGroupManager.getInstance().quitGroup(imChatRoomId, new TIMCallBack() {//组员主动退出群
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * Outside recovery the intro clip starts first. The live player and narration player are
     * created only if missing, the narration uses the music stream, and the stream's maximum
     * volume is cached to turn the current volume into a 0..1 ratio.
     */
    private void initPlayer() {

        if (!isRecover) {
            Uri uri = Uri.parse(GlobalConstants.getBegainUrl(VideoActivity.this));
            String preParedUrl = String.valueOf(uri);
            playPreparedVideo(preParedUrl);
        }

        if (mIjkPlayer == null)
            mIjkPlayer = new ijkPlayerManager(mIjkView);
        mIjkPlayer.setPlayerStateListener(this);

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Widens the edit to full width with 12 dp side margins and lifts it by the keyboard height
     * minus its own distance from the bottom; a keyboard of 800 px with mEdtextBottom 40 gives a
     * bottom margin of 760.
     */
    private void onShowKeyboard() {
        mChatMessageEdit.setBackgroundResource(R.drawable.shape_chat_edit_big);
        mEdTextParams = (RelativeLayout.LayoutParams) mChatMessageEdit.getLayoutParams();
        mEdTextParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        int margin = HelperUtil.dpTopx(VideoActivity.this, 12);
        mEdTextParams.leftMargin = margin;
        mEdTextParams.rightMargin = margin;
        mEdTextParams.bottomMargin = keyboardHeight - mEdtextBottom;
        mChatMessageEdit.setLayoutParams(mEdTextParams);
    }

    /**
     * Restores the 135 dp width and zero bottom margin, and clears focus so the edit no longer
     * takes key input.
     */
    private void onHideKeyboard() {
        mChatMessageEdit.setBackgroundResource(R.drawable.shape_chat_edit);
        mEdTextParams = (RelativeLayout.LayoutParams) mChatMessageEdit.getLayoutParams();

        mEdTextParams.width = HelperUtil.dpTopx(VideoActivity.this, 135);
        mEdTextParams.bottomMargin = 0;
        mChatMessageEdit.setLayoutParams(mEdTextParams);
        mChatMessageEdit.clearFocus();
        hideBottomUIMenu();
    }

    /**
     * Compares the root's full height with the visible window frame; anything hidden beyond the
     * status and navigation bars counts as the keyboard. With a 1920 px root, a 63 px status bar,
     * no navigation bar and a visible frame from 63 to 1100, heightDiff is 883, so the keyboard is
     * open and keyboardHeight becomes 820.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            if (mRect == null) {
                mRect = new Rect();
            }

            mVideoRoot.getWindowVisibleDisplayFrame(mRect);

            int screenHeight = mVideoRoot.getRootView().getHeight();
            int heightDiff = screenHeight - (mRect.bottom - mRect.top);

            // Updated only while the keyboard is open, so the last measured height is kept after
            // it closes.
            if (heightDiff > statusBarHeight + softButtonsBarHeight) {
                keyboardHeight = heightDiff - statusBarHeight;
            }

            // Acts only on a change of state, so repeated layout passes with the same keyboard
            // state do not re-apply the layout params.
            if (isShowKeyboard) {
                if (heightDiff <= statusBarHeight + softButtonsBarHeight) {
                    isShowKeyboard = false;
                    onHideKeyboard();
                }
            } else {
                if (heightDiff > statusBarHeight + softButtonsBarHeight) {
                    isShowKeyboard = true;
                    onShowKeyboard();
                }
            }

            // Measured only on the first layout callback; later passes keep that value even if the
            // edit moves.
            if (isEdBottom) {
                mEdtextBottom = screenHeight - mChatMessageEdit.getBottom();
                isEdBottom = false;
            }


        }
    };

    /**
     * Reused on every layout pass to avoid allocating a new Rect each time.
     */
    private Rect mRect;

    private boolean isEdBottom = true;
    private int keyboardHeight;

    /**
     * Real display height minus the usable height gives the navigation bar height, for example
     * 2340 - 2210 = 130. If getAccurateScreenDpi fails it returns zeros, and the result is then
     * the negative of the usable height.
     */
    public int getSoftButtonsBarHeight() {
        // 包含虚拟按键的屏幕真实高度
        int screenHeight = getAccurateScreenDpi()[1];

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 差值即虚拟按键高度
        return screenHeight - dm.heightPixels;

    }

    /**
     * 获取屏幕宽度和高度，包含虚拟功能键高度
     *
     * @return
     * @see android.view.Display
     */
    public int[] getAccurateScreenDpi() {
        int[] screenWH = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenWH[0] = dm.widthPixels;
            screenWH[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWH;
    }

    /**
     * Reads the internal status_bar_height dimension ID by reflection and converts it to pixels;
     * any exception leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back_btn:
                finish();
                break;
            case R.id.video_advert:
                gotoAdvert();
                break;
            case R.id.video_bonuses:
                openBonuses();
                break;
            case R.id.video_moments:
                gotoCircleActivity();
                break;
            case R.id.video_game:
                gotoGameActivity();
                break;
            case R.id.video_tweet:
                gotoTweetActivity();
                break;
            case R.id.video_voice:
                switchVoiceState();
                break;
            case R.id.video_small:
                openSmallWindow(false);
                break;
            case R.id.video_collection:
                gotoCollection();
                break;
            case R.id.video_start:
                switchVideoState();
                break;
            case R.id.video_gift:
                showGiftPop();
                break;
            case R.id.video_anchor_info:
                showAnchorInfo();
                break;
            case R.id.video_leftTop_img:
                switchLeftAnchor();
                break;
            case R.id.video_rightTop_img:
                switchRightAnchor();
                break;
            case R.id.video_share:
                showSharePopu();
                break;
            case R.id.video_next:
                requestNextVideoData();
                break;
            case R.id.info_attention:
                gotoAttention();
                break;
            case R.id.info_detail:
                gotoCircleActivity();
                break;
            case R.id.attention_btn:
                gotoCircleActivity();
                break;
            case R.id.gift_pay:
                // The gift popup is closed before gotoWallet, which may finish this activity.
                if (mGiftPopupWindow != null)
                    mGiftPopupWindow.dismiss();
                gotoWallet();
                break;
        }
    }

    /**
     * Sends request type 3 with type "1" and the current video's ID; case 3 in onHttpResponse
     * passes the reply's type flag to showCollection. Does nothing before an anchor is loaded.
     */
    private void gotoCollection() {
        if (mCurrentAnchorInfo != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("handlers_id", mCurrentAnchorInfo.getVideo_id());
            map.put("type", "1");
            new HttpManger(VideoActivity.this, baseHandler).httpRequest(3, map, null);
        }
    }

    /**
     * Handles the share popup: each button shares to its platform and cancel closes the popup.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_weixin:
                    actionShare(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_weixin_circle:
                    actionShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_QQ:
                    actionShare(SHARE_MEDIA.QQ);
                    break;
                case R.id.share_Qzone:
                    actionShare(SHARE_MEDIA.QZONE);
                    break;
                case R.id.share_sina:
                    actionShare(SHARE_MEDIA.SINA);
                    break;
                case R.id.share_cancel:
                    sharePopupWindow.dismiss();
                    break;
            }
        }
    };
    /**
     * Builds a new popup on each call, dims the activity window to 70% alpha while it shows, and
     * restores full alpha in the dismiss listener.
     */
    private void showSharePopu() {

        sharePopupWindow = new SharePopupWindow(VideoActivity.this, onClickListener);
        sharePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.showAtLocation((View) findViewById(R.id.video_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Uses mShareEntity from the last type 2 reply to build a web link with title, thumbnail and
     * description. Without a network it only shows a toast; the popup is closed either way.
     */
    private void actionShare(SHARE_MEDIA platform) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            UMImage image = new UMImage(this, mShareEntity.getImg());
            UMWeb web = new UMWeb(mShareEntity.getUrl());
            web.setTitle(mShareEntity.getTitle());//标题
            web.setThumb(image);  //缩略图
            web.setDescription(mShareEntity.getContent());//描述

            new ShareAction(this).setPlatform(platform)
                    .setCallback(shareListener)//回调监听器
                    .withMedia(web)
                    .share();
        }else {
            Toast.makeText(this, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        sharePopupWindow.dismiss();
    }
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getApplicationContext(),"分享成功啦",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getApplicationContext(),"分享失败啦",Toast.LENGTH_SHORT).show();
            LogUtil.d("share error" ,throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Allowed only after more than 30 s of playback: a position of 30999 ms gives 30 and is
     * refused with a toast, while 31000 ms gives 31 and sends request type 15, answered in case
     * 15.
     */
    private void openBonuses() {
        if(mIjkPlayer.GetCurrentPosition() / 1000 > 30) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", mRoomID);
            map.put("anchor_id", mCurrentAnchorInfo.getAnchor_id());

            HttpManger httpManger = new HttpManger(this, baseHandler);
            httpManger.httpRequest(15, map, BonusesBean.class);
        }else {
            ToastUtil.show(this, "请观看30秒后重试");
        }
    }

    /**
     * openSmallWindow runs first and sets mIsPermission; with the permission and a loaded anchor
     * it hands playback to the floating window and finishes this activity before the wallet page
     * (web URL 14) is opened. Without the permission only its request dialog appears.
     */
    private void gotoWallet() {
        openSmallWindow(false);
        if (mIsPermission) {
            Intent intent = new Intent(VideoActivity.this, CommonWebActivity.class);
            intent.putExtra("webUrl", GlobalConstants.initWebUrl(VideoActivity.this, 14, ""));
            intent.putExtra("isPay", true);
            startActivity(intent);
        }
    }

    /**
     * Opens web page 37 in payment mode; reached from the type 2 status -10 dialog.
     */
    private void gotoVip() {
        Intent intent = new Intent(VideoActivity.this, CommonWebActivity.class);
        intent.putExtra("webUrl", GlobalConstants.initWebUrl(VideoActivity.this, 37, ""));
        intent.putExtra("isPay", true);
        startActivity(intent);
    }

    /**
     * Opens the anchor's circle page after handing playback to the floating window; needs both the
     * overlay permission and a loaded anchor.
     */
    private void gotoCircleActivity() {
        openSmallWindow(false);
        if (mIsPermission && mCurrentAnchorInfo != null) {
            Intent intent = new Intent(getApplicationContext(), CircleActivity.class);
            intent.putExtra("name", mCurrentAnchorInfo.getAnchor_name());
            intent.putExtra("anchor_id", mCurrentAnchorInfo.getAnchor_id());
            startActivity(intent);
        }
    }

    /**
     * Opens the anchor's microblog URL in the common web activity, with the same permission and
     * anchor conditions as the circle page.
     */
    private void gotoTweetActivity() {
        openSmallWindow(false);
        if (mIsPermission && mCurrentAnchorInfo != null) {
            Intent intent = new Intent(getApplicationContext(), CommonWebActivity.class);
            intent.putExtra("title", HelperUtil.getString(R.string.title_tweet));
            intent.putExtra("webUrl", mCurrentAnchorInfo.getAnchor_microblog());
            startActivity(intent);
        }
    }

    /**
     * Passes toGame true to the floating window; the game URL is added only when the video data
     * has loaded.
     */
    private void gotoGameActivity() {
        openSmallWindow(true);
        if (mIsPermission) {
            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
            if (mVideoBean != null)
                intent.putExtra("game_url", mVideoBean.getGame());
            startActivity(intent);
        }
    }

    /**
     * With the overlay permission and a loaded anchor it saves mNowIndex as "viewID" for a later
     * recovery, gives the floating-window service the video URL, narration URL, position, pause
     * state and game flag, and finishes. Without the permission it shows a fixed 310×170 dp dialog
     * whose first button opens the overlay settings; both buttons just close it.
     */
    private void openSmallWindow(boolean isGame) {
        if (SettingsCompat.canDrawOverlays(this)) {
            mIsPermission = true;
            if (mCurrentAnchorInfo != null) {

                SharedPreferenceUtil.getInstance(this).putString("viewID", "" + mNowIndex);
                Intent startSmall = new Intent(getApplicationContext(), SmallWindowService.class);
                startSmall.putExtra("video_url", mCurrentAnchorInfo.getVideo_url());
                startSmall.putExtra("voice_url", mCurrentAnchorInfo.getRoom_explain());
                startSmall.putExtra("current_position", mIjkPlayer.GetCurrentPosition());
                startSmall.putExtra("isPause", mIsVideoPause);
                startSmall.putExtra("toGame", isGame);
                startService(startSmall);
                // Finishing here runs onDestroy, which reports the watch time and releases both
                // players; the service plays from the passed position from now on.
                finish();
            }
        } else {
            mIsPermission = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = View.inflate(this, R.layout.dialog_request_permission, null);
            builder.setView(view);
            builder.create();
            mPermissionDialog = builder.show();

            WindowManager.LayoutParams params = mPermissionDialog.getWindow().getAttributes();
            params.width = HelperUtil.dpTopx(this, 310);
            params.height = HelperUtil.dpTopx(this, 170);
            mPermissionDialog.getWindow().setAttributes(params);

            view.findViewById(R.id.start_permission).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsCompat.manageDrawOverlays(getApplicationContext());
                    mPermissionDialog.cancel();
                }
            });
            view.findViewById(R.id.not_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPermissionDialog.cancel();
                }
            });
        }
    }

    /**
     * Asks for another video by the current anchor's ID; the type 2 reply goes through startPlay
     * again, while openInteraction restores the overlay and shows the blurred cover until the new
     * video renders.
     */
    private void requestNextVideoData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("anchor_id", mCurrentAnchorInfo.getAnchor_id());

        HttpManger httpManger = new HttpManger(this, baseHandler);
        httpManger.httpRequest(2, map, VideoBean.class);
        openInteraction();
    }

    /**
     * Steps the index down and wraps from 0 to 2, so from 1 it goes to 0 and from 0 to 2. The new
     * anchor's video starts at the old playback position, so the cut keeps the same time offset.
     * Because isSwitchAnchor stays true, onRendering skips onLiveInit; the diamond cycle stopped
     * here restarts only from switchVideoState or onResume.
     */
    private void switchRightAnchor() {
        isSwitchAnchor = true;
        if (mDiamondHandler != null)
            mDiamondHandler.removeCallbacksAndMessages(null);

        if (mVideoBean != null) {
            int position = mIjkPlayer.GetCurrentPosition();
            int tempIndex = mNowIndex - 1;
            if (tempIndex < 0)
                tempIndex = 2;
            mNowIndex = tempIndex;
            mCurrentAnchorInfo = mVideoBean.getView().get(mNowIndex);
            if (mIjkPlayer.isPlaying())
                mIjkPlayer.onPause();
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.pause();

            // The player is released and given the new URL, and the seek is issued right after
            // play.
            mIjkPlayer.release();
            mIjkPlayer.play(mCurrentAnchorInfo.getVideo_url());
            mIjkPlayer.seekTo(position);
            ImageToblur(mVideoSwitchImg);
            mVideoAnchorInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of switchRightAnchor that steps the index up and wraps from 2 to 0.
     */
    private void switchLeftAnchor() {
        isSwitchAnchor = true;
        if (mDiamondHandler != null)
            mDiamondHandler.removeCallbacksAndMessages(null);

        if (mVideoBean != null) {
            int position = mIjkPlayer.GetCurrentPosition();
            int tempIndex = mNowIndex + 1;
            if (tempIndex > 2)
                tempIndex = 0;
            mNowIndex = tempIndex;
            mCurrentAnchorInfo = mVideoBean.getView().get(mNowIndex);

            if (mIjkPlayer.isPlaying())
                mIjkPlayer.onPause();
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.pause();

            mIjkPlayer.release();
            mIjkPlayer.play(mCurrentAnchorInfo.getVideo_url());
            mIjkPlayer.seekTo(position);
            ImageToblur(mVideoSwitchImg);
            mVideoAnchorInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends request type 3 with type "2" and the anchor's ID. Whether this follows or unfollows is
     * decided by the reply's type flag, which case 3 passes to showAttentionMessge.
     */
    private void gotoAttention() {

        HashMap<String, String> map = new HashMap<>();
        map.put("handlers_id", mCurrentAnchorInfo.getAnchor_id());
        map.put("type", "2");
        new HttpManger(VideoActivity.this, baseHandler).httpRequest(3, map, null);
    }

    /**
     * Opens the advert's banner URL after handing playback to the floating window; needs the
     * permission and loaded video data.
     */
    private void gotoAdvert() {
        openSmallWindow(false);
        if (mIsPermission && mVideoBean != null) {
            Intent intent = new Intent(VideoActivity.this, CommonWebActivity.class);
            intent.putExtra("webUrl", mVideoBean.getAd().getBanner_url());
            startActivity(intent);
        }
    }

    /**
     * Remembers the tapped position before sending request type 12, because the reply handler uses
     * it to find the gift that was sent.
     */
    @Override
    public void onItemClick(View view, int position) {
        mCurrentGiftPos = position;
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", mRoomID);
        map.put("gift_id", mGiftList.get(position).getGift_id());
        map.put("anchor_id", mCurrentAnchorInfo.getAnchor_id());

        new HttpManger(VideoActivity.this, baseHandler).httpRequest(12, map, null);
    }

    /**
     * Request type 6 returns a UserBean; case 6 writes the balance into mUserDiamond, which exists
     * only after showGiftPop has inflated its layout.
     */
    private void requestUserData() {
        HttpManger httpManger = new HttpManger(this, baseHandler);
        httpManger.httpRequest(6, null, UserBean.class);
    }

    /**
     * The balance request is sent first, but its reply arrives later and fills the diamond label
     * inflated below. A new popup and adapter are built on each call around the same mGiftList;
     * the popup is full width, 150 dp high, and slides up from one parent height over 400 ms.
     */
    private void showGiftPop() {
        requestUserData();
        mGiftPopupWindow = new PopupWindow(this);
        mGiftView = LayoutInflater.from(this).inflate(R.layout.popupwindow_gift, null);

        RecyclerView giftRecycler = mGiftView.findViewById(R.id.gift_recycler);
        mUserDiamond = mGiftView.findViewById(R.id.gift_diamond_num);
        Button giftPay = mGiftView.findViewById(R.id.gift_pay);
        giftPay.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecycler.setLayoutManager(layoutManager);

        mGiftAdapter = new GiftAdapter(this, mGiftList);
        giftRecycler.setAdapter(mGiftAdapter);
        mGiftAdapter.setOnItemClickListener(this);

        mGiftPopupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        mGiftPopupWindow.setHeight(HelperUtil.dpTopx(this, 150));
        mGiftPopupWindow.setContentView(mGiftView);

        mGiftPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mGiftPopupWindow.setOutsideTouchable(true);
        mGiftPopupWindow.setFocusable(true);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0
        );

        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(400);
        mGiftPopupWindow.setAnimationStyle(R.style.popu_gift_style);
        mGiftPopupWindow.showAtLocation(mGiftView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置动画
        mGiftView.startAnimation(animation);
    }

    /**
     * Fills a 230×90 dp popup from the current anchor and shows it 13 dp below the info button. A
     * concern of 0 shows "关注" (follow) and anything else "已关注" (followed); the buttons route
     * through onClick.
     */
    private void showAnchorInfo() {
        mInfoPopupWindow = new PopupWindow(this);
        mInfoPopupWindow.setWidth(HelperUtil.dpTopx(this, 230));
        mInfoPopupWindow.setHeight(HelperUtil.dpTopx(this, 90));

        View infoView = LayoutInflater.from(this).inflate(R.layout.popupwindow_anchor_info, null);

        TextView infoNickname = infoView.findViewById(R.id.info_nickname);
        TextView infoConstellation = infoView.findViewById(R.id.info_constellation);
        TextView infoTerm = infoView.findViewById(R.id.info_term);
        TextView infoFans = infoView.findViewById(R.id.info_fans);
        mInfoAttention = infoView.findViewById(R.id.info_attention);
        LinearLayout infoDetail = infoView.findViewById(R.id.info_detail);

        infoNickname.setText(mCurrentAnchorInfo.getAnchor_name());
        infoConstellation.setText(mCurrentAnchorInfo.getAnchor_constellation());
        infoTerm.setText(mCurrentAnchorInfo.getAnchor_cardage());
        infoFans.setText(mCurrentAnchorInfo.getAnchor_follow());
        if (mCurrentAnchorInfo.getConcern() == 0) {
            mInfoAttention.setText("关注");
            isAttention = false;
        } else {
            mInfoAttention.setText("已关注");
            isAttention = true;
        }

        mInfoAttention.setOnClickListener(this);
        infoDetail.setOnClickListener(this);

        mInfoPopupWindow.setContentView(infoView);

        mInfoPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mInfoPopupWindow.setOutsideTouchable(true);
        mInfoPopupWindow.setFocusable(true);

        mInfoPopupWindow.setAnimationStyle(R.style.popu_info_style);
        mInfoPopupWindow.showAsDropDown(mVideoAnchorInfo, 0, HelperUtil.dpTopx(this, 13));
    }

    /**
     * Mutes the narration with volume 0; unmuting sets it to the music stream's current over max
     * volume, for example 9 of 15 gives 0.6 on both channels.
     */
    private void switchVoiceState() {
        if (!isAudioClose) {
            mMediaPlayer.setVolume(0, 0);
            isAudioClose = true;
            mVideoVoice.setImageResource(R.mipmap.video_voice_close);
        } else {
            int currentStream = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setVolume((float) currentStream / mMaxVolume, (float) currentStream / mMaxVolume);
            isAudioClose = false;
            mVideoVoice.setImageResource(R.mipmap.video_voice_open);
        }
    }

    /**
     * Pausing also stops the diamond cycle, and resuming schedules its next step 30 s later.
     */
    private void switchVideoState() {
        if (mIjkPlayer.isPlaying()) {
            mIjkPlayer.onPause();
            mIsVideoPause = true;
            mVideoStart.setImageResource(R.mipmap.video_pause);
            mDiamondHandler.removeCallbacksAndMessages(null);
        } else {
            mIsVideoPause = false;
            mIjkPlayer.onResume();
            mVideoStart.setImageResource(R.mipmap.video_start);
            mDiamondHandler.sendEmptyMessageDelayed(1, 30000);
        }

        // The narration is toggled by its own playing state, independent of the branch above.
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
        else
            mMediaPlayer.start();
    }

    /**
     * Fades the diamond in while dropping it 200 px into place over 1 s; when the fade ends, what
     * 2 is posted to fade it out 1 s later.
     */
    private void showDiamondAnima() {
        mVideoDiamond.setVisibility(View.VISIBLE);
        ObjectAnimator diamondShow = ObjectAnimator.ofFloat(mVideoDiamond, "alpha", 0f, 1f);
        ObjectAnimator diamondTranslation = ObjectAnimator.ofFloat(mVideoDiamond, "translationY", -200f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(diamondShow, diamondTranslation);
        set.setDuration(1000);
        set.start();
        diamondShow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mDiamondHandler.sendEmptyMessageDelayed(2, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Reverses the show animation; the view stays VISIBLE at alpha 0, which lets the next show
     * start from the same state.
     */
    private void closeDiamondAnima() {
        ObjectAnimator diamondShow = ObjectAnimator.ofFloat(mVideoDiamond, "alpha", 1f, 0f);
        ObjectAnimator diamondTranslation = ObjectAnimator.ofFloat(mVideoDiamond, "translationY", 0f, -200f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(diamondShow, diamondTranslation);
        set.setDuration(1000);
        set.start();
    }

    /**
     * Runs on the first render when no anchor switch is involved: shows the play button, plays the
     * pointer hint for 5 s outside recovery, starts the diamond cycle and shows the info button.
     */
    private void onLiveInit() {

        mVideoStart.setVisibility(View.VISIBLE);
        if (!isRecover){
            mVideoSwitchAnima.setVisibility(View.VISIBLE);
            mVideoSwitchAnima.setAnimation("pointer.json");
            mVideoSwitchAnima.playAnimation();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVideoSwitchAnima != null && mVideoSwitchAnima.isAnimating()) {
                        mVideoSwitchAnima.cancelAnimation();
                        mVideoSwitchAnima.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        }


        mDiamondHandler.sendEmptyMessageDelayed(1, 30000);
        mVideoAnchorInfo.setVisibility(View.VISIBLE);

    }

    /**
     * Called when the video completes: closes any open popup and dialog, empties the chat, hides
     * the overlay and shows the next-video area.
     */
    private void closeInteraction() {
        if (mInfoPopupWindow != null && mInfoPopupWindow.isShowing()) {
            mInfoPopupWindow.dismiss();
        }

        if (mAttentionDialog != null && mAttentionDialog.isShowing()) {
            mAttentionDialog.cancel();
        }

        if (mCollectionDialog != null && mCollectionDialog.isShowing()) {
            mCollectionDialog.cancel();
        }

        if (mPermissionDialog!=null && mPermissionDialog.isShowing()){
            mPermissionDialog.cancel();
        }

        if (mChatEntityList.size() > 0) {
            mChatEntityList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();
        }

        mVideoInteractive.setVisibility(View.GONE);
        mVideoRelNext.setVisibility(View.VISIBLE);
    }

    /**
     * 开启交互元素显示
     */
    private void openInteraction() {
        mVideoInteractive.setVisibility(View.VISIBLE);
        mVideoRelNext.setVisibility(View.GONE);
        isSwitchAnchor = true;
        isLiveComplete = false;
        ImageToblur(mVideoSwitchImg);
        mVideoAnchorInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * 使用FastBlur模糊切换背景图片
     *
     * @param view
     */
    private void ImageToblur(ImageView view) {

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.switch_bg);

        int scaleRatio = 5;
        int blurRadius = 15;
        Bitmap blurBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleRatio,
                bitmap.getHeight() / scaleRatio, false);
        blurBitmap = FastBlur.doBlur(blurBitmap, blurRadius, true);

        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setBackground(new BitmapDrawable(blurBitmap));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Reports total and current time in seconds to the diamond service; onDestroy calls it before
     * the player is released, since it reads the player's positions.
     */
    private void startGainService() {
        Intent intent = new Intent(VideoActivity.this, GainDiamondService.class);
        intent.putExtra("total_time", mIjkPlayer.GetDuration() / 1000);
        intent.putExtra("current_time", mIjkPlayer.GetCurrentPosition() / 1000);
        startService(intent);
    }

    /**
     * Ignores a null reply body. It sets the chat user name, replaces the gifts, takes the current
     * anchor from getNow, shows the red packet when room_red is 1, and sets the collect icon from
     * follow_video "1". It then starts the video and narration, loads the advert image and saves
     * the user avatar.
     */
    private void startPlay() {
        if (mVideoBean != null) {
            if (mLiveHelper != null)
                mLiveHelper.setUsername(mVideoBean.getUser().getName());
            mGiftList.clear();
            mGiftList.addAll(mVideoBean.getGift());
            mCurrentAnchorInfo = mVideoBean.getNow();
            mShareEntity = mVideoBean.getShare();
            if (mCurrentAnchorInfo != null) {
                if (mCurrentAnchorInfo.getRoom_red() == 1) {
                    mVideoBonuses.setVisibility(View.VISIBLE);
                    mVideoBonuses.setAnimation("red_pack.json");
                    mVideoBonuses.loop(true);
                    mVideoBonuses.setOnClickListener(this);
                }

                if(mCurrentAnchorInfo.getFollow_video().equals("1")) {
                    mVideoCollection.setBackgroundResource(R.mipmap.video_collection_suc);
                }else {
                    mVideoCollection.setBackgroundResource(R.mipmap.video_collection);
                }

                mShowHide = mVideoBean.getShowHide();

                PlayLiveVideo(mCurrentAnchorInfo.getVideo_url());
                playVoice(mCurrentAnchorInfo.getRoom_explain());

                Glide.with(this).load(mVideoBean.getAd().getBanner_img())
                        .placeholder(R.mipmap.video_advert)
                        .error(R.mipmap.video_advert)
                        .into(mVideoAdvert);

                SharedPreferenceUtil.getInstance(this).putString("avatar", mVideoBean.getUser().getImg());
            }
        }
    }

    /**
     * A flag of 1 marks the anchor as followed on the current entry and every view entry with the
     * same anchor ID, so switching back keeps the state. It then closes the info popup and shows a
     * 280×360 dp dialog with the anchor image. A flag of 0 clears those marks and resets the
     * button text, using the button from the info popup. Other flags do nothing.
     */
    private void showAttentionMessge(int flag) {
        if (flag == 1) {
            if (mVideoBean != null) {
                mCurrentAnchorInfo.setConcern(1);
                for (int i = 0; i < mVideoBean.getView().size(); i++) {
                    if (mCurrentAnchorInfo.getAnchor_id().equals(mVideoBean.getView().get(i).getAnchor_id())) {
                        mVideoBean.getView().get(i).setConcern(1);
                    }
                }
            }

            if (mInfoPopupWindow != null)
                mInfoPopupWindow.dismiss();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            View attenView = View.inflate(this, R.layout.popupwindow_attention_success, null);
            builder.setView(attenView);
            builder.create();
            mAttentionDialog = builder.show();

            mAttentionDialog.getWindow().setWindowAnimations(R.style.popu_info_style);
            mAttentionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = mAttentionDialog.getWindow().getAttributes();
            params.width = HelperUtil.dpTopx(this, 280);
            params.height = HelperUtil.dpTopx(this, 360);
            mAttentionDialog.getWindow().setAttributes(params);

            ImageView icon = attenView.findViewById(R.id.attention_icon);
            Button button = attenView.findViewById(R.id.attention_btn);
            if (mCurrentAnchorInfo != null)
                Glide.with(this).load(mCurrentAnchorInfo.getAnchor_image()).into(icon);

            button.setOnClickListener(this);

        } else if (flag == 0) {
            if (mVideoBean != null) {
                mCurrentAnchorInfo.setConcern(0);
                for (int i = 0; i < mVideoBean.getView().size(); i++) {
                    if (mCurrentAnchorInfo.getAnchor_id().equals(mVideoBean.getView().get(i).getAnchor_id())) {
                        mVideoBean.getView().get(i).setConcern(0);
                    }
                }
            }
            mInfoAttention.setText("关注");
        }
    }

    /**
     * A flag of 1 switches the icon and shows a 200×250 dp dialog that closes itself after 2 s; 0
     * only resets the icon, and other values are ignored.
     */
    private void showCollection(int flag) {
        if (flag == 1) {
            mVideoCollection.setBackgroundResource(R.mipmap.video_collection_suc);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View attenView = View.inflate(this, R.layout.popupwindow_collection_success, null);
            builder.setView(attenView);
            builder.create();
            mCollectionDialog = builder.show();

            mCollectionDialog.getWindow().setWindowAnimations(R.style.popu_info_style);
            mCollectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = mCollectionDialog.getWindow().getAttributes();
            params.width = HelperUtil.dpTopx(this, 200);
            params.height = HelperUtil.dpTopx(this, 250);
            mCollectionDialog.getWindow().setAttributes(params);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCollectionDialog.dismiss();
                }
            }, 2000);
        } else if (flag == 0) {
            mVideoCollection.setBackgroundResource(R.mipmap.video_collection);
        }
    }

    /**
     * Shows the reward image in a dialog that only its own buttons can close; the second button
     * also goes to the wallet.
     */
    private void showBonusesDialog(String img) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentDialog);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_open_bonuses, null);
        ImageView redImage = view.findViewById(R.id.video_red_image);
        Glide.with(this).load(img).into(redImage);

        builder.setView(view);
        builder.create();
        mBonusesDialog = builder.show();

        view.findViewById(R.id.video_red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBonusesDialog.cancel();
            }
        });

        view.findViewById(R.id.video_red_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBonusesDialog.cancel();
                gotoWallet();
            }
        });
    }

    /**
     * Offers four choices that send comment types "1" (then opens the bean's URL), "0", "2" (then
     * opens the store listing) and "3". The "no remind" link appears only after the image has
     * loaded. Each choice dismisses the dialog; closing it otherwise (back, a tap outside) cancels it,
     * which sends type "0".
     */
    private void showCommentView(final CommentBean commentBean) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.transparentDialog);
        builder.setCancelable(true);
        View view = View.inflate(this, R.layout.dialog_show_comment, null);
        final ImageView commentImg = view.findViewById(R.id.comment_image);
        TextView commentShits = view.findViewById(R.id.comment_shits);
        TextView commentlater = view.findViewById(R.id.comment_later);
        TextView commentHearten = view.findViewById(R.id.comment_hearten);
        final TextView commentNoRemind = view.findViewById(R.id.comment_no_remind);

        Glide.with(this).load(commentBean.getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                commentImg.setImageBitmap(resource);
                commentNoRemind.setVisibility(View.VISIBLE);
            }
        });

        builder.setView(view);
        builder.create();
        mCommentDialog = builder.show();

        commentShits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestComment("1");
                mCommentDialog.dismiss();
                Intent intent = new Intent(VideoActivity.this, CommonWebActivity.class);
                intent.putExtra("webUrl", commentBean.getUrl());
                startActivity(intent);
            }
        });

        commentlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestComment("0");
                mCommentDialog.dismiss();
            }
        });

        commentHearten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestComment("2");
                mCommentDialog.dismiss();

                try {
                    // Opens this app's store page through a market URI; if no app can handle it,
                    // the exception is caught and a hint toast is shown.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(VideoActivity.this, getString(R.string.comment_market_hint), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        commentNoRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestComment("3");
                mCommentDialog.dismiss();
            }
        });

        mCommentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestComment("0");
            }
        });
    }

    /**
     * Request type 35 with the chosen type; onHttpResponse has no case for its reply.
     */
    private void requestComment(String type) {
        HttpManger httpManger = new HttpManger(this, baseHandler);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        httpManger.httpRequest(35, map, null);
    }

    /**
     * Resets before setting a new source so the same player can be reused across anchors;
     * prepareAsync returns at once, and the narration starts later from a player callback, or from
     * its own prepared listener at the video's position when the live video already plays. An
     * empty URL is skipped with a log line.
     */
    private void playVoice(String url) {
        if (mMediaPlayer != null && !url.isEmpty()) {
            try {
                mMediaPlayer.reset();
                isVoicePrepared = false;
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtil.d(TAG, "voice is prepared");
                        isVoicePrepared = true;
                        if (mIjkPlayer != null && mIjkPlayer.isPlaying()) {
                            mp.seekTo(mIjkPlayer.GetCurrentPosition());
                            mp.start();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.d(TAG, "url is empty");
        }
    }

    /**
     * Releases any current stream before playing the new URL; on the recover path it seeks to the
     * position passed in by the floating window.
     */
    private void PlayLiveVideo(String url) {

        if (mIjkPlayer != null && url != null) {
            mIjkPlayer.release();
            mIjkPlayer.play(url);
            if (isRecover)
                mIjkPlayer.seekTo(mCurrentPosition);
        } else {
            LogUtil.d(TAG, "url is empty");
        }
    }

    /**
     * Plays the intro clip until the live video is ready. When the clip ends and the live video
     * has prepared, it resumes the live video, stops the clip and starts the narration (once that
     * has prepared) at 1.3 times the stream ratio (10 of 15 gives about 0.87); otherwise it replays
     * the clip.
     */
    private void playPreparedVideo(final String url) {
        mVideoView.setVideoPath(url);
        mVideoView.start();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isIjkPrepard) {
                    isVideoComplete = true;
                    mIjkPlayer.onResume();
                    mVideoView.stopPlayback();

                    int currentStream = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setVolume((float) currentStream / mMaxVolume * 1.3f,
                            (float) currentStream / mMaxVolume * 1.3f);
                    if (isVoicePrepared)
                        mMediaPlayer.start();
                } else {
                    mVideoView.setVideoPath(url);
                    mVideoView.start();
                }
            }
        });
    }

    @Override
    public void onComplete(IMediaPlayer mp) {
        isLiveComplete = true;
        requestGainDiamond();
        closeInteraction();
        if(mShowHide == 0) {
            HttpManger httpManger = new HttpManger(this, baseHandler);
            httpManger.httpRequest(34, null, CommentBean.class);
        }
    }

    @Override
    public void onError(IMediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (isSwitchAnchor) {
            if (mMediaPlayer != null && isVoicePrepared)
                mMediaPlayer.start();
            LogUtil.d(TAG, "ijkPlayer switch onPrepared");
        } else if (isRecover) {
            int currentStream = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setVolume((float) currentStream / mMaxVolume * 1.3f,
                    (float) currentStream / mMaxVolume * 1.3f);
            if (isVoicePrepared) {
                mMediaPlayer.seekTo(mCurrentPosition);
                mMediaPlayer.start();
            }
        } else {
            isIjkPrepard = true;
            if (!isVideoComplete)
                mIjkPlayer.onPause();
            LogUtil.d(TAG, "ijkPlayer onPrepared");
        }
    }

    @Override
    public void onRendering() {
        if (!isSwitchAnchor) {
            onLiveInit();
        }
        if (isSwitchAnchor || isRecover) {
            Animation switchImgAima = new AlphaAnimation(1, 0);
            switchImgAima.setDuration(1000);
            mVideoSwitchImg.startAnimation(switchImgAima);
            switchImgAima.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mVideoSwitchImg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mVideoAnchorInfo.setVisibility(View.VISIBLE);

        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
            mVideoView = null;
        }
    }

    @Override
    public void onLoading() {
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    @Override
    public void onPlaying() {
        if (mMediaPlayer != null)
            mMediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (mIjkPlayer != null && mIjkPlayer.isPlaying()) {
            mIjkPlayer.onPause();
        }
        if (mVideoView != null && mVideoView.isPlaying())
            mVideoView.pause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            mMediaPlayer.pause();

        if (mDiamondHandler != null)
            mDiamondHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        hideBottomUIMenu();

        if (mIjkPlayer != null && isPause && !isLiveComplete) {
            mIjkPlayer.onResume();
        }
        if (mVideoView != null && isPause && !isLiveComplete)
            mVideoView.start();
        if (mMediaPlayer != null && isPause && !isLiveComplete && isVoicePrepared)
            mMediaPlayer.start();

        if (mDiamondHandler != null && isPause && !isLiveComplete && mCurrentAnchorInfo != null)
            mDiamondHandler.sendEmptyMessageDelayed(1, 30000);

        SharedPreferenceUtil.getInstance(this).putBoolean("recover", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIjkPlayer != null && isLiveComplete)
            mIjkPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mVideoRoot.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            mVideoRoot.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        // Must run before the player is set to null below, because it reads the player's total and
        // current positions.
        startGainService();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }

        if (mIjkPlayer != null) {
            mIjkPlayer.onStop();
            mIjkPlayer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Unbinding clears the injected views; the diamond handler's messages are removed right
        // after so none of its callbacks run against them.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }

        if (mDiamondHandler != null)
            mDiamondHandler.removeCallbacksAndMessages(null);

        // Asks LiveHelper to wind down the chat session; readyToQuit is where this activity leaves
        // the IM group.
        if (mLiveHelper != null) {
            mLiveHelper.notifyQuitReady();
        }
    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        switch (requestType) {
            case 2:
                // Status 1 starts playback; -2 and -3 send the user to login and finish; -10 stops
                // the intro clip and offers an upgrade (gotoVip) or cancel, both of which finish;
                // -11 broadcasts a web reload and finishes. Other statuses are ignored.
                if (status == 1) {
                    mVideoBean = (VideoBean) response;
                    startPlay();
                } else if (status == -2 || status == -3) {
                    Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else if (status == -10) {
                    if (mVideoView != null)
                        mVideoView.stopPlayback();
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(msg);
                    builder.setNegativeButton(R.string.dialog_confirm_upgrade, HelperUtil.getColor(R.color.custom_btn_txt_red), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            gotoVip();
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                } else if (status == -11) {
                    sendBroadcast(new Intent("com.boardCast.web_reload"));
                    finish();
                }
                break;
            case 6:
                if (status == 1) {
                    mUserBean = (UserBean) response;
                    if (mUserBean != null) {
                        // The balance arrives as a string and is parsed into a long before being
                        // shown.
                        mUserDiamondNum = Long.parseLong(mUserBean.getMasonry());
                        mUserDiamond.setText("" + mUserDiamondNum);
                    }
                }
                break;
            case 34:
                if(status == 1) {
                    showCommentView((CommentBean) response);
                }
                break;
            case 3:
                if (status == 1) {
                    try {
                        // follow_type "1" is a collect reply and "2" a follow reply; the type
                        // field carries the resulting state passed on to the handlers.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        int flag = jsonObject.getInt("type");
                        String type = jsonObject.getString("follow_type");

                        if (type.equals("1")) {
                            showCollection(flag);
                        } else if (type.equals("2")) {
                            showAttentionMessge(flag);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.show(this, msg);
                }
                break;
            case 12:
                // On success the gift message goes to the chat and the gift's price is subtracted
                // from the local balance, for example 500 minus 20 shows 480. Status -1 offers a
                // way to the wallet, and any other failure shows the server message.
                if (status == 1) {
                    if (mLiveHelper != null) {
                        mLiveHelper.sendGiftMessage(mGiftList.get(mCurrentGiftPos), mCurrentAnchorInfo.getAnchor_name());
                        long diamondNum = mUserDiamondNum - Long.parseLong(mGiftList.get(mCurrentGiftPos).getGift_masonry());
                        mUserDiamond.setText(diamondNum + "");
                        mUserDiamondNum = diamondNum;
                    }
                } else {
                    if (status == -1) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(msg);
                        builder.setNegativeButton(R.string.dialog_confirm_pay, HelperUtil.getColor(R.color.custom_btn_txt_red), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                gotoWallet();
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        ToastUtil.show(this, msg);
                    }
                }
                break;
            case 15:
                // A successful reply stops and hides the looping red packet before showing the
                // reward dialog with the returned image.
                if(status == 1) {
                    BonusesBean bonusesBean = (BonusesBean) response;
                    if(bonusesBean != null) {
                        if(mVideoBonuses != null && mVideoBonuses.isAnimating()) {
                            mVideoBonuses.cancelAnimation();
                            mVideoBonuses.setVisibility(View.GONE);
                        }
                        showBonusesDialog(bonusesBean.getImage());
                    }
                }
                break;
        }
        super.onHttpResponse(requestType, response, status, msg);
    }

}
