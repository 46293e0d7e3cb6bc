/*
 * Connects the view fields of a VideoActivity to the views of its layout, and disconnects them
 * again, under ButterKnife's Unbinder contract. The constructor looks up thirty-four ids inside
 * the given source view and assigns each result to the matching field of the target, so source
 * must already hold the inflated layout when it runs. unbind reverses this: it sets all of those
 * fields to null and then drops its own reference to the target, so it can run once per binding.
 * Being generic in T, the same binding accepts a VideoActivity or any subclass of it.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.melveza.poker.R;
import com.melveza.poker.ijkplayer.FullScreenVideo;
import com.melveza.poker.ijkplayer.IjkVideoView;

public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind sets it back to null, so null here
   * means the bindings were already cleared.
   */
  protected T target;

  /**
   * Each lookup below throws if source holds no view with that id or if the view is not of the
   * stated class, and the quoted field name goes into the message. A layout missing any one of
   * these views therefore fails at binding time rather than at the field's first use. The values
   * are assigned straight into the target's fields, so those fields cannot be private.
   */
  @UiThread
  public VideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIjkView = Utils.findRequiredViewAsType(source, R.id.ijk_view, "field 'mIjkView'", IjkVideoView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FullScreenVideo.class);
    target.mVideoBackBtn = Utils.findRequiredViewAsType(source, R.id.video_back_btn, "field 'mVideoBackBtn'", ImageView.class);
    target.mVideoAdvert = Utils.findRequiredViewAsType(source, R.id.video_advert, "field 'mVideoAdvert'", ImageView.class);
    target.mVideoMoments = Utils.findRequiredViewAsType(source, R.id.video_moments, "field 'mVideoMoments'", ImageView.class);
    target.mVideoGame = Utils.findRequiredViewAsType(source, R.id.video_game, "field 'mVideoGame'", ImageView.class);
    target.mVideoTweet = Utils.findRequiredViewAsType(source, R.id.video_tweet, "field 'mVideoTweet'", ImageView.class);
    target.mVideoVoice = Utils.findRequiredViewAsType(source, R.id.video_voice, "field 'mVideoVoice'", ImageView.class);
    target.mVideoSmall = Utils.findRequiredViewAsType(source, R.id.video_small, "field 'mVideoSmall'", ImageView.class);
    target.mVideoRight = Utils.findRequiredViewAsType(source, R.id.video_right, "field 'mVideoRight'", LinearLayout.class);
    target.mVideoStart = Utils.findRequiredViewAsType(source, R.id.video_start, "field 'mVideoStart'", ImageView.class);
    target.mChatMessageEdit = Utils.findRequiredViewAsType(source, R.id.chat_message_edit, "field 'mChatMessageEdit'", EditText.class);
    target.mVideoInteractive = Utils.findRequiredViewAsType(source, R.id.video_interactive, "field 'mVideoInteractive'", RelativeLayout.class);
    target.mVideoRoot = Utils.findRequiredViewAsType(source, R.id.video_root, "field 'mVideoRoot'", FrameLayout.class);
    target.mVideoGift = Utils.findRequiredViewAsType(source, R.id.video_gift, "field 'mVideoGift'", ImageView.class);
    target.mVideoDiamond = Utils.findRequiredViewAsType(source, R.id.video_diamond, "field 'mVideoDiamond'", ImageView.class);
    // Two fields, this one and the bonuses view, are typed as LottieAnimationView, so the layout
    // must use that class at these ids and not a plain ImageView.
    target.mVideoSwitchAnima = Utils.findRequiredViewAsType(source, R.id.video_switch_anim, "field 'mVideoSwitchAnima'", LottieAnimationView.class);
    target.mVideoAnchorInfo = Utils.findRequiredViewAsType(source, R.id.video_anchor_info, "field 'mVideoAnchorInfo'", ImageView.class);
    target.mVideoLeftTopImg = Utils.findRequiredViewAsType(source, R.id.video_leftTop_img, "field 'mVideoLeftTopImg'", ImageView.class);
    target.mVideoLeftBottomImg = Utils.findRequiredViewAsType(source, R.id.video_leftBottom_img, "field 'mVideoLeftBottomImg'", ImageView.class);
    target.mVideoRightTopImg = Utils.findRequiredViewAsType(source, R.id.video_rightTop_img, "field 'mVideoRightTopImg'", ImageView.class);
    target.mVideoShare = Utils.findRequiredViewAsType(source, R.id.video_share, "field 'mVideoShare'", ImageView.class);
    target.mVideoNext = Utils.findRequiredViewAsType(source, R.id.video_next, "field 'mVideoNext'", ImageView.class);
    target.mVideoRelNext = Utils.findRequiredViewAsType(source, R.id.video_rel_next, "field 'mVideoRelNext'", RelativeLayout.class);
    target.mVideoSwitchImg = Utils.findRequiredViewAsType(source, R.id.video_switch_img, "field 'mVideoSwitchImg'", ImageView.class);
    target.mVideoMsgList = Utils.findRequiredViewAsType(source, R.id.video_msg_list, "field 'mVideoMsgList'", ListView.class);
    target.mVideoSendName = Utils.findRequiredViewAsType(source, R.id.video_send_name, "field 'mVideoSendName'", TextView.class);
    target.mVideoSendToName = Utils.findRequiredViewAsType(source, R.id.video_send_to_name, "field 'mVideoSendToName'", TextView.class);
    target.mVideoSendText = Utils.findRequiredViewAsType(source, R.id.video_send_text, "field 'mVideoSendText'", TextView.class);
    target.mVideoSendNum = Utils.findRequiredViewAsType(source, R.id.video_send_num, "field 'mVideoSendNum'", TextView.class);
    target.mVideoSendGiftLl = Utils.findRequiredViewAsType(source, R.id.video_send_gift_ll, "field 'mVideoSendGiftLl'", RelativeLayout.class);
    target.mVideoSendGiftImage = Utils.findRequiredViewAsType(source, R.id.video_send_giftImg, "field 'mVideoSendGiftImage'", ImageView.class);
    target.mVideoBonuses = Utils.findRequiredViewAsType(source, R.id.video_bonuses, "field 'mVideoBonuses'", LottieAnimationView.class);
    target.mVideoCollection = Utils.findRequiredViewAsType(source, R.id.video_collection, "field 'mVideoCollection'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read once into a local so that the null check and all the clearing below use
    // the same reference.
    T target = this.target;
    // A second call, or any call after the target was dropped, fails fast here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // After these assignments the activity holds no references to its views, so activity code that
    // touches one of these fields after unbind gets a NullPointerException.
    target.mIjkView = null;
    target.mVideoView = null;
    target.mVideoBackBtn = null;
    target.mVideoAdvert = null;
    target.mVideoMoments = null;
    target.mVideoGame = null;
    target.mVideoTweet = null;
    target.mVideoVoice = null;
    target.mVideoSmall = null;
    target.mVideoRight = null;
    target.mVideoStart = null;
    target.mChatMessageEdit = null;
    target.mVideoInteractive = null;
    target.mVideoRoot = null;
    target.mVideoGift = null;
    target.mVideoDiamond = null;
    target.mVideoSwitchAnima = null;
    target.mVideoAnchorInfo = null;
    target.mVideoLeftTopImg = null;
    target.mVideoLeftBottomImg = null;
    target.mVideoRightTopImg = null;
    target.mVideoShare = null;
    target.mVideoNext = null;
    target.mVideoRelNext = null;
    target.mVideoSwitchImg = null;
    target.mVideoMsgList = null;
    target.mVideoSendName = null;
    target.mVideoSendToName = null;
    target.mVideoSendText = null;
    target.mVideoSendNum = null;
    target.mVideoSendGiftLl = null;
    target.mVideoSendGiftImage = null;
    target.mVideoBonuses = null;
    target.mVideoCollection = null;

    // Clearing the target last is what arms the check above, so any later unbind call throws.
    this.target = null;
  }
}
