/*
 * Binds the views of a MeFragment layout to the fragment's fields and later clears them. The
 * constructor looks up each id under the source view and assigns the result to the matching field
 * of the target. It keeps the target so that unbind can null every one of those fields.
 * Construction must come before unbind, and unbind succeeds only once, because a second call finds
 * the target already cleared and throws.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.NumberScrollTextView;
import com.melveza.poker.view.SmartGridView;
import com.melveza.poker.view.WaveView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind, so a null value marks a binding that
   * has already been released.
   */
  protected T target;

  @UiThread
  public MeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with a view of the given class, or
    // ButterKnife's Utils throws an exception naming the quoted field. Removing or retyping any of
    // these ids in the layout therefore breaks the fragment when binding runs, not later when the
    // field is used.
    target.mMeMessage = Utils.findRequiredViewAsType(source, R.id.me_message, "field 'mMeMessage'", ImageView.class);
    target.mMeSetting = Utils.findRequiredViewAsType(source, R.id.me_setting, "field 'mMeSetting'", ImageView.class);
    target.mMeRelTop = Utils.findRequiredViewAsType(source, R.id.me_rel_top, "field 'mMeRelTop'", RelativeLayout.class);
    target.mMeLoginBtn = Utils.findRequiredViewAsType(source, R.id.me_login_btn, "field 'mMeLoginBtn'", Button.class);
    target.mMeWave = Utils.findRequiredViewAsType(source, R.id.me_wave, "field 'mMeWave'", WaveView.class);
    target.mMeLlMid = Utils.findRequiredViewAsType(source, R.id.me_ll_mid, "field 'mMeLlMid'", LinearLayout.class);
    // The layout must declare the custom SmartGridView for this id, since the requested class is
    // checked at binding time.
    target.mMeGridView = Utils.findRequiredViewAsType(source, R.id.me_gridView, "field 'mMeGridView'", SmartGridView.class);
    target.mMeUserName = Utils.findRequiredViewAsType(source, R.id.me_user_name, "field 'mMeUserName'", TextView.class);
    // The three counters must be NumberScrollTextView in the layout, not plain TextView, or the
    // typed lookup fails.
    target.mMeCollection = Utils.findRequiredViewAsType(source, R.id.me_collection, "field 'mMeCollection'", NumberScrollTextView.class);
    target.mMeDiamond = Utils.findRequiredViewAsType(source, R.id.me_diamond, "field 'mMeDiamond'", NumberScrollTextView.class);
    target.mMeAttention = Utils.findRequiredViewAsType(source, R.id.me_attention, "field 'mMeAttention'", NumberScrollTextView.class);
    target.mMeCollectionLl = Utils.findRequiredViewAsType(source, R.id.me_collection_ll, "field 'mMeCollectionLl'", LinearLayout.class);
    target.mMeDiamondLl = Utils.findRequiredViewAsType(source, R.id.me_diamond_ll, "field 'mMeDiamondLl'", LinearLayout.class);
    target.mMeAttentionLl = Utils.findRequiredViewAsType(source, R.id.me_attention_ll, "field 'mMeAttentionLl'", LinearLayout.class);
    target.mMeViewpager = Utils.findRequiredViewAsType(source, R.id.me_viewpager, "field 'mMeViewpager'", ViewPager.class);
    target.mMePageDot = Utils.findRequiredViewAsType(source, R.id.me_page_dot, "field 'mMePageDot'", LinearLayout.class);
    target.mMeMsgDot = Utils.findRequiredViewAsType(source, R.id.me_msg_dot, "field 'mMeMsgDot'", ImageView.class);
    target.mMeAdvertView = Utils.findRequiredViewAsType(source, R.id.me_advert_view, "field 'mMeAdvertView'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the fragment's references to the old view tree, so later use
    // of any of them after unbinding sees null.
    target.mMeMessage = null;
    target.mMeSetting = null;
    target.mMeRelTop = null;
    target.mMeLoginBtn = null;
    target.mMeWave = null;
    target.mMeLlMid = null;
    target.mMeGridView = null;
    target.mMeUserName = null;
    target.mMeCollection = null;
    target.mMeDiamond = null;
    target.mMeAttention = null;
    target.mMeCollectionLl = null;
    target.mMeDiamondLl = null;
    target.mMeAttentionLl = null;
    target.mMeViewpager = null;
    target.mMePageDot = null;
    target.mMeMsgDot = null;
    target.mMeAdvertView = null;

    // Clearing the target last leaves the instance spent, and any further unbind call reaches the
    // check above.
    this.target = null;
  }
}
