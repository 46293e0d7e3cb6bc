/*
 * Connects the views of a circle screen layout to fields on a CircleActivity and later releases
 * them. The constructor looks up each view id inside the given source view and stores it on the
 * target, and unbind nulls those same fields. Every binding is resolved once, when the binder is
 * created, so the layout must already be inflated. unbind can run only once per binder, because it
 * clears the target it checks.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.NoScrollViewPager;
import com.melveza.poker.view.NumberScrollTextView;
import com.melveza.poker.view.TabNavitationLayout;

/**
 * Generic in T so that subclasses of CircleActivity can reuse the same binder and have their
 * inherited fields filled.
 */
public class CircleActivity_ViewBinding<T extends CircleActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public CircleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used only in that error message.
    target.mCommonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'mCommonBack'", ImageView.class);
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCircleAttend = Utils.findRequiredViewAsType(source, R.id.circle_attend, "field 'mCircleAttend'", Button.class);
    target.mCircleReward = Utils.findRequiredViewAsType(source, R.id.circle_reward, "field 'mCircleReward'", Button.class);
    target.mCirclePersonShop = Utils.findRequiredViewAsType(source, R.id.circle_person_shop, "field 'mCirclePersonShop'", Button.class);
    // The hot, win and moments counters are all NumberScrollTextView, so their layout entries must
    // use that view class or binding fails.
    target.mCircleHot = Utils.findRequiredViewAsType(source, R.id.circle_hot, "field 'mCircleHot'", NumberScrollTextView.class);
    target.mCircleWin = Utils.findRequiredViewAsType(source, R.id.circle_win, "field 'mCircleWin'", NumberScrollTextView.class);
    target.mCircleMoments = Utils.findRequiredViewAsType(source, R.id.circle_moments, "field 'mCircleMoments'", NumberScrollTextView.class);
    target.mMeLlMid = Utils.findRequiredViewAsType(source, R.id.me_ll_mid, "field 'mMeLlMid'", LinearLayout.class);
    target.mCircleBar = Utils.findRequiredViewAsType(source, R.id.circle_bar, "field 'mCircleBar'", TabNavitationLayout.class);
    target.mCircleViewpager = Utils.findRequiredViewAsType(source, R.id.circle_viewpager, "field 'mCircleViewpager'", NoScrollViewPager.class);
    target.mCircleImg = Utils.findRequiredViewAsType(source, R.id.circle_img, "field 'mCircleImg'", ImageView.class);
    target.mCircleUsername = Utils.findRequiredViewAsType(source, R.id.circle_username, "field 'mCircleUsername'", TextView.class);
    target.mCircleIntro = Utils.findRequiredViewAsType(source, R.id.circle_intro, "field 'mCircleIntro'", TextView.class);
    target.mCircleRoot = Utils.findRequiredViewAsType(source, R.id.circle_root, "field 'mCircleRoot'", LinearLayout.class);
    target.mCircleInfoLl = Utils.findRequiredViewAsType(source, R.id.circle_info_ll, "field 'mCircleInfoLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise quietly null fields on an activity
    // that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCircleAttend = null;
    target.mCircleReward = null;
    target.mCirclePersonShop = null;
    target.mCircleHot = null;
    target.mCircleWin = null;
    target.mCircleMoments = null;
    target.mMeLlMid = null;
    target.mCircleBar = null;
    target.mCircleViewpager = null;
    target.mCircleImg = null;
    target.mCircleUsername = null;
    target.mCircleIntro = null;
    target.mCircleRoot = null;
    target.mCircleInfoLl = null;

    // Dropping the reference last makes the next unbind hit the guard above and lets the activity
    // be collected.
    this.target = null;
  }
}
