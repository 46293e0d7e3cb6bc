/*
 * Connects SettingActivity's annotated view fields to the inflated views and clears them again.
 * The constructor looks up each view by id in the source view, and findRequiredViewAsType checks
 * its presence and type and names the field in any error. unbind sets all of the fields back to
 * null and drops the target.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'mCommonBack'", ImageView.class);
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserAvatarLl = Utils.findRequiredViewAsType(source, R.id.user_avatar_ll, "field 'mUserAvatarLl'", RelativeLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserNameLl = Utils.findRequiredViewAsType(source, R.id.user_name_ll, "field 'mUserNameLl'", RelativeLayout.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", TextView.class);
    target.mUserIdLl = Utils.findRequiredViewAsType(source, R.id.user_id_ll, "field 'mUserIdLl'", RelativeLayout.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserPhoneLl = Utils.findRequiredViewAsType(source, R.id.user_phone_ll, "field 'mUserPhoneLl'", RelativeLayout.class);
    target.mUserAboutLl = Utils.findRequiredViewAsType(source, R.id.user_about_ll, "field 'mUserAboutLl'", RelativeLayout.class);
    target.mUserAgreementLl = Utils.findRequiredViewAsType(source, R.id.user_agreement_ll, "field 'mUserAgreementLl'", RelativeLayout.class);
    target.mUserReLogin = Utils.findRequiredViewAsType(source, R.id.user_re_login, "field 'mUserReLogin'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mUserAvatar = null;
    target.mUserAvatarLl = null;
    target.mUserName = null;
    target.mUserNameLl = null;
    target.mUserId = null;
    target.mUserIdLl = null;
    target.mUserPhone = null;
    target.mUserPhoneLl = null;
    target.mUserAboutLl = null;
    target.mUserAgreementLl = null;
    target.mUserReLogin = null;

    // Dropping the reference releases the activity and marks this binding as already used.
    this.target = null;
  }
}
