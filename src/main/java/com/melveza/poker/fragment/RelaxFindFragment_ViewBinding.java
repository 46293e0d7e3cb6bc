/*
 * Binds the reload button, the pull-to-refresh web view wrapper, and the error and loading panels
 * of a RelaxFindFragment layout, then clears them on unbind. Each lookup needs its id under source
 * with the given class. unbind nulls all four fields and the stored target, so it works once per
 * binding.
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

public class RelaxFindFragment_ViewBinding<T extends RelaxFindFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RelaxFindFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    // The layout must declare PullToRefreshWebView for this id, because the fragment obtains its
    // web view through this wrapper.
    target.mFindWebRefresh = Utils.findRequiredViewAsType(source, R.id.find_webView, "field 'mFindWebRefresh'", PullToRefreshWebView.class);
    target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", FrameLayout.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already released, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnReload = null;
    target.mFindWebRefresh = null;
    target.mPageError = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
