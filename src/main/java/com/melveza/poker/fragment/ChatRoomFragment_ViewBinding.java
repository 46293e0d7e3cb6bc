/*
 * Connects the fragment's @BindView fields to the views in its inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type, so
 * a missing view or wrong type fails at bind time. unbind nulls the same fields and then drops the
 * target, so it can be called only once.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.PagerIndicatorView;
import com.melveza.poker.view.VoiceSendingView;

public class ChatRoomFragment_ViewBinding<T extends ChatRoomFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatRoomFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mChatRoomVoice = Utils.findRequiredViewAsType(source, R.id.chat_room_voice, "field 'mChatRoomVoice'", ImageView.class);
    target.mChatRoomEdit = Utils.findRequiredViewAsType(source, R.id.chat_room_edit, "field 'mChatRoomEdit'", EditText.class);
    target.mChatRoomEm = Utils.findRequiredViewAsType(source, R.id.chat_room_em, "field 'mChatRoomEm'", ImageView.class);
    target.mChatRoomList = Utils.findRequiredViewAsType(source, R.id.chat_room_list, "field 'mChatRoomList'", ListView.class);
    target.mChatRoomInputLl = Utils.findRequiredViewAsType(source, R.id.chat_room_inputLl, "field 'mChatRoomInputLl'", LinearLayout.class);
    target.mChatRoomVoicePanel = Utils.findRequiredViewAsType(source, R.id.chat_room_voice_panel, "field 'mChatRoomVoicePanel'", TextView.class);
    target.mChatRoomVoiceSend = Utils.findRequiredViewAsType(source, R.id.chat_room_voice_sending, "field 'mChatRoomVoiceSend'", VoiceSendingView.class);
    target.mChatRoomEmPager = Utils.findRequiredViewAsType(source, R.id.chat_room_em_pager, "field 'mChatRoomEmPager'", ViewPager.class);
    target.mChatRoomPageDot = Utils.findRequiredViewAsType(source, R.id.chat_room_page_dot, "field 'mChatRoomPageDot'", PagerIndicatorView.class);
    target.mChatRoomEmRl = Utils.findRequiredViewAsType(source, R.id.chat_room_em_rl, "field 'mChatRoomEmRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mChatRoomVoice = null;
    target.mChatRoomEdit = null;
    target.mChatRoomEm = null;
    target.mChatRoomList = null;
    target.mChatRoomInputLl = null;
    target.mChatRoomVoicePanel = null;
    target.mChatRoomVoiceSend = null;
    target.mChatRoomEmPager = null;
    target.mChatRoomPageDot = null;
    target.mChatRoomEmRl = null;

    // Dropping the target releases the fragment and makes any further unbind call fail.
    this.target = null;
  }
}
