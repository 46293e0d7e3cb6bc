/*
 * Binds the web view and the loading overlay of a MomentsFragment layout to its fields and nulls
 * both on unbind. Both ids must exist under source with the given types. unbind clears the stored
 * target as well, so it can succeed only once.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.R;

public class MomentsFragment_ViewBinding<T extends MomentsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MomentsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMomentsWeb = Utils.findRequiredViewAsType(source, R.id.moments_web, "field 'mMomentsWeb'", WVJBWebView.class);
    // After unbind this field is null, and the fragment's delayed overlay hide checks for that
    // before use.
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.circle_page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMomentsWeb = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
