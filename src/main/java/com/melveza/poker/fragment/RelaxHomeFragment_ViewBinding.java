/*
 * Attaches the reload, web, error and loading views of a RelaxHomeFragment layout to the
 * fragment's fields, looking each one up by id in the source view. unbind clears those fields and
 * drops the target.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.PullToRefreshWebView;

public class RelaxHomeFragment_ViewBinding<T extends RelaxHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RelaxHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the class differs. The
    // fields must be set before RelaxHomeFragment.initView uses mBtnReload.
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    target.mRefreshWeb = Utils.findRequiredViewAsType(source, R.id.home_webView, "field 'mRefreshWeb'", PullToRefreshWebView.class);
    target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", FrameLayout.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // RelaxHomeFragment.onDestroy calls this method; a second call throws because the target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnReload = null;
    target.mRefreshWeb = null;
    target.mPageError = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
