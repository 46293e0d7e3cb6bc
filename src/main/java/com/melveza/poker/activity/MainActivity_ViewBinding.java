/*
 * Connects MainActivity's six annotated view fields to views in a layout and clears them later.
 * The constructor looks up each view by id with Utils.findRequiredViewAsType, which throws if the
 * view is missing or of another type, so every field is non-null once construction ends. unbind
 * sets those fields and the target to null. A second call throws, which is why
 * MainActivity.onDestroy sets its handle to null after unbinding.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.NoScrollViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", NoScrollViewPager.class);
    target.mainContentRg = Utils.findRequiredViewAsType(source, R.id.main_content_rg, "field 'mainContentRg'", RadioGroup.class);
    target.mMainRbAes = Utils.findRequiredViewAsType(source, R.id.main_rb_aes, "field 'mMainRbAes'", RadioButton.class);
    target.mMainRbRelax = Utils.findRequiredViewAsType(source, R.id.main_rb_relax, "field 'mMainRbRelax'", RadioButton.class);
    target.mMainRbMe = Utils.findRequiredViewAsType(source, R.id.main_rb_me, "field 'mMainRbMe'", RadioButton.class);
    target.mMainMsgDot = Utils.findRequiredViewAsType(source, R.id.main_msg_dot, "field 'mMainMsgDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainViewpager = null;
    target.mainContentRg = null;
    target.mMainRbAes = null;
    target.mMainRbRelax = null;
    target.mMainRbMe = null;
    target.mMainMsgDot = null;

    this.target = null;
  }
}
