/*
 * Builds an anchor's circle screen. It reads the anchor id from the intent, gives it to four tab
 * fragments in a pager, and asks the server for the header data. Replies come back through
 * onHttpResponse, which fills the header, stores the diamond balance for the reward button and
 * updates the attend label after a follow request. A global-layout listener on the root judges
 * from the visible window frame whether the soft keyboard is up. It tells the single registered
 * OnKeyBoardListener on each change, and a later setOnKeyBoardListener call replaces it.
 */
package com.melveza.poker.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;
import com.melveza.poker.adapter.MainPagerAdapter;
import com.melveza.poker.bean.AnchorEntity;
import com.melveza.poker.bean.VideoBean;
import com.melveza.poker.fragment.ChatRoomFragment;
import com.melveza.poker.fragment.MomentsFragment;
import com.melveza.poker.fragment.PersonalInfoFragment;
import com.melveza.poker.fragment.VideoFragment;
import com.melveza.poker.network.HttpManger;
import com.melveza.poker.util.ToastUtil;
import com.melveza.poker.view.NoScrollViewPager;
import com.melveza.poker.view.NumberScrollTextView;
import com.melveza.poker.view.TabNavitationLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * An anchor's circle, opened with the extras "anchor_id" (and "name"): a header with the anchor,
 * and under the tab bar the anchor's trends, videos, personal info and group chat, each a fragment
 * given the anchor id as argument "id". The header comes from request type 2 by anchor; the
 * attend button follows the anchor with request type 3; the reward button opens the gift picker
 * with the user's diamond balance from that reply.
 */
public class CircleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Told when the soft keyboard opens or closes over the screen.
     */
    public interface OnKeyBoardListener {
        void onKeyBoardShow();

        void onKeyBoardHide();
    }

    @BindView(R.id.common_back)
    ImageView mCommonBack;
    @BindView(R.id.common_title)
    TextView mCommonTitle;
    @BindView(R.id.circle_attend)
    Button mCircleAttend;
    @BindView(R.id.circle_reward)
    Button mCircleReward;
    @BindView(R.id.circle_person_shop)
    Button mCirclePersonShop;
    @BindView(R.id.circle_hot)
    NumberScrollTextView mCircleHot;
    @BindView(R.id.circle_win)
    NumberScrollTextView mCircleWin;
    @BindView(R.id.circle_moments)
    NumberScrollTextView mCircleMoments;
    @BindView(R.id.me_ll_mid)
    LinearLayout mMeLlMid;
    @BindView(R.id.circle_bar)
    TabNavitationLayout mCircleBar;
    @BindView(R.id.circle_viewpager)
    NoScrollViewPager mCircleViewpager;
    @BindView(R.id.circle_img)
    ImageView mCircleImg;
    @BindView(R.id.circle_username)
    TextView mCircleUsername;
    @BindView(R.id.circle_intro)
    TextView mCircleIntro;
    @BindView(R.id.circle_root)
    LinearLayout mCircleRoot;
    @BindView(R.id.circle_info_ll)
    LinearLayout mCircleInfoLl;

    private Unbinder mBind;
    private String mAnchorId;
    /**
     * Diamond balance from request 2's reply; it is null until that reply arrives with status 1,
     * and it is passed to GiftActivity as it stands.
     */
    private String mMasonry;
    private OnKeyBoardListener mOnKeyBoardListener;
    /**
     * Keyboard state seen on the last layout pass; the listener is told only when it flips.
     */
    private boolean isKeyBoardShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        mBind = ButterKnife.bind(this);
        // mAnchorId must be read before withId runs below, or every fragment gets a null "id".
        mAnchorId = getIntent().getStringExtra("anchor_id");
        String name = getIntent().getStringExtra("name");
        mCommonTitle.setText(name);
        mCircleUsername.setText(name);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(withId(new MomentsFragment()));
        fragments.add(withId(new VideoFragment()));
        fragments.add(withId(new PersonalInfoFragment()));
        fragments.add(withId(new ChatRoomFragment()));
        mCircleViewpager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all four fragments alive while the user switches
        // tabs.
        mCircleViewpager.setOffscreenPageLimit(fragments.size());
        // Tab child i opens page i, so the tab bar's children must be in the same order as the
        // fragments list.
        for (int i = 0; i < mCircleBar.getChildCount(); i++) {
            final int page = i;
            mCircleBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(page);
                }
            });
        }
        // Starts on page 0 with tab 0 marked, so the tab states match the page before any tap.
        selectTab(0);

        mCommonBack.setOnClickListener(this);
        mCircleAttend.setOnClickListener(this);
        mCircleReward.setOnClickListener(this);
        mCircleRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                mCircleRoot.getWindowVisibleDisplayFrame(visible);
                int rootHeight = mCircleRoot.getRootView().getHeight();
                // The keyboard counts as shown when more than a quarter of the root lies below the
                // visible frame. With a 1920 px root and a visible bottom of 1100, 820 > 480 and
                // show is true; a visible bottom of 1820 gives 100 < 480.
                boolean show = rootHeight - visible.bottom > rootHeight / 4;
                if (show != isKeyBoardShow && mOnKeyBoardListener != null) {
                    if (show) {
                        mOnKeyBoardListener.onKeyBoardShow();
                    } else {
                        mOnKeyBoardListener.onKeyBoardHide();
                    }
                }
                // Stored even when no listener is set, so a listener added while the keyboard is
                // up hears only the next change.
                isKeyBoardShow = show;
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("anchor_id", mAnchorId);
        // Request type 2 brings the anchor header and the user's balance as a VideoBean; the reply
        // lands in onHttpResponse.
        new HttpManger(this, baseHandler).httpRequest(2, map, VideoBean.class);
    }

    private Fragment withId(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("id", mAnchorId);
        fragment.setArguments(args);
        return fragment;
    }

    private void selectTab(int page) {
        for (int i = 0; i < mCircleBar.getChildCount(); i++) {
            mCircleBar.getChildAt(i).setSelected(i == page);
        }
        mCircleViewpager.setCurrentItem(page, false);
    }

    public void setOnKeyBoardListener(OnKeyBoardListener listener) {
        mOnKeyBoardListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;
            case R.id.circle_attend:
                HashMap<String, String> map = new HashMap<>();
                map.put("handlers_id", mAnchorId);
                // Request type 3 is sent with "type" "2"; the "type" field of its reply sets the
                // button label in onHttpResponse.
                map.put("type", "2");
                new HttpManger(this, baseHandler).httpRequest(3, map, null);
                break;
            case R.id.circle_reward:
                startActivity(new Intent(this, GiftActivity.class).putExtra("zuanshi_num", mMasonry)
                        .putExtra("hid", mAnchorId));
                break;
        }
    }

    @Override
    protected void onHttpResponse(int requestType, Object response, int status, String msg) {
        switch (requestType) {
            case 2:
                // Status 1 is treated as success; on any other status the header keeps the name
                // from the intent.
                if (status == 1) {
                    AnchorEntity anchor = ((VideoBean) response).getNow();
                    mMasonry = ((VideoBean) response).getUser().getMasonry();
                    mCommonTitle.setText(anchor.getAnchor_name());
                    mCircleUsername.setText(anchor.getAnchor_name());
                    mCircleIntro.setText(anchor.getAnchor_motto());
                    mCircleAttend.setText(anchor.getConcern() == 0 ? "关注" : "已关注");
                    Glide.with(this).load(anchor.getAnchor_img()).into(mCircleImg);
                    rise(mCircleHot, anchor.getVideo_hot());
                    rise(mCircleWin, anchor.getAnchor_win());
                    rise(mCircleMoments, anchor.getAnchor_trends());
                }
                break;
            case 3:
                if (status == 1) {
                    try {
                        // Request 3 was made with no bean class, and its results are read here as
                        // a JSON string. "type" 1 shows the followed label and any other value the
                        // follow label. A parse failure only prints the trace and leaves the label
                        // as it was.
                        int followed = new JSONObject((String) response).getInt("type");
                        mCircleAttend.setText(followed == 1 ? "已关注" : "关注");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(this, msg);
                }
                break;
        }
        // Called after the switch so every reply, handled or not, is logged by BaseActivity.
        super.onHttpResponse(requestType, response, status, msg);
    }

    /**
     * Counts the view up from 0 to the given number over 800 ms, so "1234" animates from 0 to
     * 1234. A null or non-numeric string makes parseInt throw NumberFormatException, and the view
     * shows a plain "0" instead.
     */
    private void rise(NumberScrollTextView view, String number) {
        try {
            view.setFromAndEndNumber(0, Integer.parseInt(number));
            view.setDuration(800);
            view.start();
        } catch (NumberFormatException e) {
            view.setText("0");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields; mBind is then set to null so this runs only
        // once.
        if (mBind != null) {
            mBind.unbind();
            mBind = null;
        }
    }
}
