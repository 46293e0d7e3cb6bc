/*
 * Wires the views of a ModifyNameActivity to its fields from a layout tree and clears them again.
 * The constructor looks up each view by id under the given source view and stores it in the
 * matching field of the target. unbind() nulls those same fields and drops the target, so a
 * binding object can be unbound only once.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;

public class ModifyNameActivity_ViewBinding<T extends ModifyNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field in the quoted text if the id
    // is absent or the view has another type, so a layout change surfaces here and not later as a
    // null field.
    target.mCommonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'mCommonBack'", ImageView.class);
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'mUserNameEt'", EditText.class);
    target.mUserNameConfirm = Utils.findRequiredViewAsType(source, R.id.user_name_confirm, "field 'mUserNameConfirm'", Button.class);
    target.mUserNameLength = Utils.findRequiredViewAsType(source, R.id.user_name_length, "field 'mUserNameLength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() lands here because target was set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mUserNameEt = null;
    target.mUserNameConfirm = null;
    target.mUserNameLength = null;

    this.target = null;
  }
}
