/*
 * Runs a group chat screen for one room. It joins the IM group whose key is built from the "id"
 * argument, shows cached and live messages in a list, and lets the user send text, recorded voice
 * or emoji picks. Incoming messages arrive through the LiveView callbacks. They are buffered,
 * flushed into the list with at least 300 ms between timed flushes, and written to the local
 * database so a later visit can load them. The emoji panel is filled from an HTTP request and
 * shown by growing its container to 160 dp, and keyboard callbacks from the host activity shrink
 * it again. On stop, cached rows are pruned; on destroy, views are unbound and the helper is told
 * to get ready to quit.
 */
package com.melveza.poker.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.melveza.poker.R;
import com.melveza.poker.activity.CircleActivity;
import com.melveza.poker.adapter.ChatRoomAdapter;
import com.melveza.poker.adapter.EmojiAdapter;
import com.melveza.poker.bean.ChatEntity;
import com.melveza.poker.bean.EmojiBean;
import com.melveza.poker.bean.EmojiEntity;
import com.melveza.poker.db.DbManager;
import com.melveza.poker.im.LiveHelper;
import com.melveza.poker.im.LiveView;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.util.HelperUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.RecorderUtil;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.PagerIndicatorView;
import com.melveza.poker.view.VoiceSendingView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ChatRoomFragment extends BaseFragment implements View.OnClickListener, LiveView, ViewPager.OnPageChangeListener, CircleActivity.OnKeyBoardListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "ChatRoomFragment";
    @BindView(R.id.chat_room_voice)
    ImageView mChatRoomVoice;
    @BindView(R.id.chat_room_edit)
    EditText mChatRoomEdit;
    @BindView(R.id.chat_room_em)
    ImageView mChatRoomEm;
    @BindView(R.id.chat_room_list)
    ListView mChatRoomList;
    @BindView(R.id.chat_room_inputLl)
    LinearLayout mChatRoomInputLl;
    @BindView(R.id.chat_room_voice_panel)
    TextView mChatRoomVoicePanel;
    @BindView(R.id.chat_room_voice_sending)
    VoiceSendingView mChatRoomVoiceSend;
    @BindView(R.id.chat_room_em_pager)
    ViewPager mChatRoomEmPager;
    @BindView(R.id.chat_room_page_dot)
    PagerIndicatorView mChatRoomPageDot;
    @BindView(R.id.chat_room_em_rl)
    RelativeLayout mChatRoomEmRl;


    /**
     * Message code that the timer posts to mChatHandler to run the next doRefreshListView pass.
     */
    private static final int REFRESH_LISTVIEW = 1;
    /**
     * Delay in milliseconds before the next refresh pass, so bursts of incoming messages are
     * batched.
     */
    private static final int MIN_FRESHIN = 300;

    /**
     * Group key used for joining, sending, quitting and as the database key for cached messages.
     */
    private String mChatRoomID;

    private LiveHelper mLiveHelper;
    private RelativeLayout.LayoutParams mInputParams;
    private InputMethodManager mImm;
    private ChatRoomAdapter mChatRoomAdapter;

    /**
     * Set when mChatTempList holds entries that the next refresh pass must move into the list.
     */
    private boolean mBoolNeedRefresh = false;
    /**
     * True while a refresh timer is pending; new messages are then only queued, not shown at once.
     */
    private boolean mBoolRefreshLock = false;

    private TimerTask mTimerTask = null;

    private Timer mTimer = new Timer();

    private ArrayList<ChatEntity> mChatEntityList = new ArrayList<>();
    /**
     * Holds incoming entries between refresh passes; emptied each time it is merged into
     * mChatEntityList.
     */
    private ArrayList<ChatEntity> mChatTempList = new ArrayList<>();

    /**
     * True while the text box is shown, false while the hold-to-talk panel replaces it; updateView
     * flips it.
     */
    private boolean isEditStatus = true;
    private boolean isHoldVoiceBtn;
    private boolean isGetmore;

    private RecorderUtil mRecorder;

    private CircleActivity mCircleActivity;

    Unbinder unbinder;
    private boolean isKeyBoardShow;
    private boolean isEmojiShow;

    private String mId;
    /**
     * Number of emoji pages, set each time the panel opens and read by MyPagerAdapter.getCount.
     */
    private int mEmPageNum;
    /**
     * Filled only by the request 31 response, so it is empty until that reply arrives.
     */
    private List<EmojiEntity> mEmojiList = new ArrayList<>();

    private int messageID; //id of the first message loaded from the local database
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind must run before initView, which uses the bound views.
        mView = View.inflate(container.getContext(), R.layout.fragment_chat_room, null);
        unbinder = ButterKnife.bind(this, mView);

        initView();

        return mView;
    }

    private void initData() {

        // The arguments Bundle must carry an "id" string; it keys the room, the emoji request and
        // the message post.
        mId = getArguments().getString("id");

        mChatRoomID = "qun#" + mId;

        mLiveHelper = new LiveHelper(getActivity(), this);

        // Joining starts here in onCreate, before any view exists, so LiveView callbacks may
        // arrive before onCreateView.
        mLiveHelper.joinIMChatRoom(mChatRoomID);

        mRecorder = new RecorderUtil();

        // The host activity must be a CircleActivity, or this cast throws ClassCastException.
        mCircleActivity = (CircleActivity) getActivity();

        requestEmoji();

        // Loads cached messages off the main thread and adds them to the list on the main thread,
        // where live messages are added too. The adapter is built later in onCreateView, so the UI
        // callback checks it for null. If the load ends first, the adapter is created over the
        // already-filled list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChatEntity> entityList = DbManager.getInstance().query(mChatRoomID);
                if (entityList.size() > 0) {
                    // Keeps the id of the first cached entry so onStop can pass it to the database
                    // delete; with no cached rows it stays 0.
                    messageID = entityList.get(0).getId();
                    mChatHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mChatEntityList.addAll(entityList);
                            if (mChatRoomAdapter != null) {
                                mChatRoomAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void initView() {

        mChatRoomVoice.setOnClickListener(this);
        mChatRoomEm.setOnClickListener(this);

        mChatRoomList.setOnItemClickListener(this);

        mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mChatRoomEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter sends, so one press sends once. The trimmed text
                // goes to sendText, and the keyboard is then hidden.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String msg = mChatRoomEdit.getText().toString().trim();
                    sendText(msg);
                    mImm.showSoftInput(mChatRoomEdit, InputMethodManager.SHOW_FORCED);
                    mImm.hideSoftInputFromWindow(mChatRoomEdit.getWindowToken(), 0);
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets it.
                return false;
            }
        });

        // Press starts recording; release, or a cancelled touch, stops and sends. Other actions are
        // ignored.
        mChatRoomVoicePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isHoldVoiceBtn = true;
                        updateVoiceView();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isHoldVoiceBtn = false;
                        updateVoiceView();
                        break;
                }
                // Returning true consumes the whole gesture, so the panel receives the up or
                // cancel event that stops recording.
                return true;
            }
        });

        mCircleActivity.setOnKeyBoardListener(this);
        mChatRoomAdapter = new ChatRoomAdapter(getActivity(), mChatEntityList);

        mChatRoomList.setAdapter(mChatRoomAdapter);
        mChatRoomList.setOnScrollListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. It passes the room key and the first cached id as a
                // string, for example "42", to the database delete.
                DbManager.getInstance().delete(mChatRoomID, messageID + "");
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chat_room_voice:

                // On API 23+ without the audio permission, the first tap only asks for it and does
                // not switch modes; the user must tap again.
                if (requestAudio(getActivity())) {
                    updateView();
                }
                break;
            case R.id.chat_room_em:

                showEmojiPopupWindow();
                break;
        }
    }

    private void showEmojiPopupWindow() {

        // Does nothing while the panel is already open, so repeated taps do not rebuild the pager.
        if (isEmojiShow) {
            return;
        }

        if (isKeyBoardShow) {
            // The keyboard is hidden before the empty check, so it closes even when there is
            // nothing to show.
            mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (mEmojiList.size() <= 0) {
            ToastUtil.show(getActivity(), getString(R.string.chat_room_no_emoji));
            return;
        }

        // Eight emojis per page, rounded up. For example, 16 emojis give 2 pages and 17 give 17 /
        // 8 + 1 = 3 pages.
        if (mEmojiList.size() % 8 == 0) {
            mEmPageNum = mEmojiList.size() / 8;
        } else {
            mEmPageNum = (mEmojiList.size() / 8) + 1;
        }
        // A new adapter each time picks up emojis that arrived after the last opening.
        mChatRoomEmPager.setAdapter(new MyPagerAdapter());

        mChatRoomEmPager.addOnPageChangeListener(this);
        mChatRoomPageDot.initData(mEmPageNum, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatRoomEmRl.getLayoutParams();
        // Opening means growing the container from 0 to 160 dp; onKeyBoardShow and onItemClick
        // close it by setting 0 again.
        layoutParams.height = HelperUtil.dpTopx(getActivity(), 160);
        mChatRoomEmRl.setLayoutParams(layoutParams);
        isEmojiShow = true;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator dots in step with the swiped page.
        mChatRoomPageDot.notifiyDataSetChanged(mEmPageNum, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onKeyBoardShow() {

        // The keyboard and emoji panel do not share the space: a shown keyboard collapses the
        // panel.
        isKeyBoardShow = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatRoomEmRl.getLayoutParams();
        layoutParams.height = HelperUtil.dpTopx(getActivity(), 0);
        mChatRoomEmRl.setLayoutParams(layoutParams);
        isEmojiShow = false;

    }

    @Override
    public void onKeyBoardHide() {
        isKeyBoardShow = false;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping any message row closes an open emoji panel.
        if (isEmojiShow) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChatRoomEmRl.getLayoutParams();
            layoutParams.height = HelperUtil.dpTopx(getActivity(), 0);
            mChatRoomEmRl.setLayoutParams(layoutParams);
            isEmojiShow = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (mChatRoomList.getLastVisiblePosition() == (mChatRoomList.getCount() - 1)) {

                }
                if (mChatRoomList.getFirstVisiblePosition() == 0) {
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Toggles between text entry and the hold-to-talk panel, swapping the button icon to show the
     * mode a tap will switch to.
     */
    private void updateView() {
        if (isEditStatus) {
            mChatRoomVoice.setBackgroundResource(R.mipmap.chatroom_keyboard);
            mChatRoomEdit.setVisibility(View.GONE);
            mChatRoomVoicePanel.setVisibility(View.VISIBLE);
            isEditStatus = false;
        } else {
            mChatRoomVoice.setBackgroundResource(R.mipmap.chatroom_voice);
            mChatRoomEdit.setVisibility(View.VISIBLE);
            mChatRoomVoicePanel.setVisibility(View.GONE);
            isEditStatus = true;
        }
    }

    private void updateVoiceView() {
        if (isHoldVoiceBtn) {
            mChatRoomVoicePanel.setText(getResources().getString(R.string.chat_room_voice_pre));
            mChatRoomVoicePanel.setBackgroundResource(R.drawable.shape_btn_voice_press);
            // Recording starts on press; release or cancel reaches endSendVoice through the other
            // branch.
            startSendVoice();
        } else {
            mChatRoomVoicePanel.setText(getResources().getString(R.string.chat_room_voice_nol));
            mChatRoomVoicePanel.setBackgroundResource(R.drawable.shape_btn_voice_nomal);
            endSendVoice();
        }
    }

    public void startSendVoice() {
        mChatRoomVoiceSend.setVisibility(View.VISIBLE);
        mChatRoomVoiceSend.showRecording();
        mRecorder.startRecording();
    }

    public void endSendVoice() {
        mChatRoomVoiceSend.release();
        mChatRoomVoiceSend.setVisibility(View.GONE);
        mRecorder.stopRecording();
        // Recordings with a time interval under 1 are rejected with a toast and not sent.
        if (mRecorder.getTimeInterval() < 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            TIMMessage message = new TIMMessage();
            TIMSoundElem elem = new TIMSoundElem();
            elem.setPath(mRecorder.getFilePath());
            elem.setDuration(mRecorder.getTimeInterval());
            message.addElement(elem);
            if (mLiveHelper != null) {
                // The sound element carries the recorder's file path and duration; 3 is the type
                // passed to the helper for it.
                mLiveHelper.sendGroupText(message, 3);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view, so code running after this must not touch those
        // fields.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (mLiveHelper != null) {
            // Asks the helper to prepare quitting; readyToQuit, the LiveView callback, then leaves
            // the group.
            mLiveHelper.notifyQuitReady();
        }
    }


    private void quitIMChatRoom(String chatRoomId) {
        // Both callbacks are empty, so neither the result nor an error of leaving is reported.
        TIMGroupManager.getInstance().quitGroup(chatRoomId, new TIMCallBack() {
            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void sendText(String msg) {

        // Empty text, including text that was only whitespace before trimming, sends nothing.
        if (msg.length() != 0) {
            try {
                byte[] byte_num = msg.getBytes("utf8");
                // The limit is 160 UTF-8 bytes, not characters. For example, 60 three-byte
                // characters make 180 bytes and are rejected.
                if (byte_num.length > 160) {
                    Toast.makeText(getActivity(), "input message too long", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            TIMMessage Nmsg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(msg);
            // addElement returns 0 on success; only then is the message sent with type 2 and the
            // box cleared, so failed text stays editable.
            if (Nmsg.addElement(elem) == 0) {
                if (mLiveHelper != null) {
                    mLiveHelper.sendGroupText(Nmsg, 2);
                }
                mChatRoomEdit.setText("");
            }
        }
    }

    @Override
    public void refreshLiveText(String text, String name, int type) {
    }

    @Override
    public void refreshLiveGift(JSONObject content, String name) {
    }

    @Override
    public void refreshChatRoomMsg(String text, TIMSoundElem soundElem, String url, int type, int chatType) {

        ChatEntity entity = new ChatEntity();
        entity.setContext(text);
        entity.setSoundElem(soundElem);
        entity.setAvatar(url);
        entity.setChatType(chatType);
        entity.setType(type);
        // The entity is queued for display through the throttled refresh and is also cached in the
        // database for this room.
        notifyRefreshListView(entity); //refresh listview

        DbManager.getInstance().insert(mChatRoomID, entity);
    }

    @Override
    public void MessageCallback(int type, String content) {
        // Posts the message fields as request 33 with style "2" and this room's id; onHttpResponse
        // does not act on request 33.
        HttpManger httpManger = new HttpManger(getActivity(), baseHandler);
        Map map = new HashMap<String, String>();
        map.put("messages_type", type + "");
        map.put("messages_text", content);
        map.put("messages_style", "2");
        map.put("messages_style_id", mId);
        httpManger.httpRequestPost(33, map, null);

    }

    /**
     * Queues the entry. If no refresh is pending it is shown at once; otherwise the pending timer
     * pass picks it up.
     */
    private void notifyRefreshListView(ChatEntity entity) {
        mBoolNeedRefresh = true;
        mChatTempList.add(entity);
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    /**
     * Each pass runs either from notifyRefreshListView or from the timer through mChatHandler. For
     * example, messages at 0, 100 and 200 ms: the first shows at 0, the other two show together at
     * 300, and the pass at 600 finds nothing and unlocks.
     */
    private void doRefreshListView() {
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;
            mChatEntityList.addAll(mChatTempList);
            mChatTempList.clear();
            mChatRoomAdapter.notifyDataSetChanged();

            // Scrolls to the newest entry after each merge.
            if (mChatRoomList != null && mChatEntityList.size() > 0)
                mChatRoomList.setSelection(mChatEntityList.size() - 1);

            if (mTimerTask != null) {
                mTimerTask.cancel();
            }

            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mChatHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };

            // One-shot schedule: the next pass runs after MIN_FRESHIN ms and decides whether to
            // reschedule or unlock.
            mTimer.schedule(mTimerTask, MIN_FRESHIN);
        } else {
            // Nothing new arrived during the wait, so the lock is released and the next message is
            // shown immediately.
            mBoolRefreshLock = false;
        }
    }

    @Override
    public void memberJoin(String id, String name) {
    }

    @Override
    public void memberQuit(String id, String name) {
    }

    @Override
    public void readyToQuit() {
        quitIMChatRoom(mChatRoomID);
    }

    @Override
    public void joinSuccess() {
    }

    @Override
    public void joinFailed() {
        ToastUtil.show(getActivity(), "加入聊天室失败");
    }


    private final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    private boolean requestAudio(Activity activity) {
        if (afterM()) {
            // checkSelfPermission exists only on API 23+, which is why afterM guards it; older
            // versions get the permission at install time.
            int hasPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_ASK_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Pages the emoji list eight at a time into four-column grids, so a full page is two rows.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mEmPageNum;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView = new GridView(getActivity());
            gridView.setNumColumns(4);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HelperUtil.dpTopx(getActivity(), 130));

            gridView.setLayoutParams(linearParams);

            // Page slice [start, end) clamped to the list size. For example, with 17 emojis page 2
            // covers index 16 only.
            int start = position * 8;
            int end = (position + 1) * 8;
            if (mEmojiList.size() < end) {
                end = mEmojiList.size();
            }
            final List<EmojiEntity> mEmojiTempList = new ArrayList<>();
            for (int i = start; i < end; i++) {
                mEmojiTempList.add(mEmojiList.get(i));
            }

            gridView.setAdapter(new EmojiAdapter(getActivity(), mEmojiTempList));

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtil.d(TAG, "emoji onItemClick : " + mEmojiTempList.get(position).getEmoticon_img() + " position = " + position);
                    if (mLiveHelper != null) {
                        // Sends the chosen emoji's image value through the helper with type 5
                        // instead of a text element.
                        mLiveHelper.sendGroupMessage(5, mEmojiTempList.get(position).getEmoticon_img());
                    }
                }
            });

            container.addView(gridView);

            return gridView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);  //删除页卡
        }

    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {

        // Only a successful reply to the emoji request 31 is handled here; all responses still
        // reach the base class.
        if (requestType == 31 && status == 1) {
            EmojiBean emojiBean = (EmojiBean) response;
            if (emojiBean != null) {
                mEmojiList.addAll(emojiBean.getEmoticon());
            }
        }
        super.onHttpResponse(requestType, response, status, msg);
    }


    /**
     * Runs refresh passes posted by the timer thread on the Looper this fragment was built on.
     */
    private Handler mChatHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
            }

            return false;
        }
    });

    private void requestEmoji() {
        HttpManger httpManger = new HttpManger(getActivity(), baseHandler);
        Map<String, String> map = new HashMap<>();
        map.put("anchor_id", mId);
        // The reply comes back through baseHandler to onHttpResponse, parsed as EmojiBean under
        // request 31.
        httpManger.httpRequest(31, map, EmojiBean.class);
    }
}
