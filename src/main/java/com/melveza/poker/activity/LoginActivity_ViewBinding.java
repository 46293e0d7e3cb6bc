/*
 * Binds LoginActivity's four view fields to views found by id in the given root view, and clears
 * them again on unbind.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.network.ProgressWebView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, and names the field
    // in its message.
    target.mCommonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'mCommonBack'", ImageView.class);
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonWeb = Utils.findRequiredViewAsType(source, R.id.common_web, "field 'mCommonWeb'", ProgressWebView.class);
    target.mCommonWebBg = Utils.findRequiredViewAsType(source, R.id.common_web_bg, "field 'mCommonWebBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the activity holds no views after unbind.
    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonWeb = null;
    target.mCommonWebBg = null;

    this.target = null;
  }
}
