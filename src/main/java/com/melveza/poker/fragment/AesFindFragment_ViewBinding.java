/*
 * Fills and clears the view fields of AesFindFragment from its inflated layout, and keeps a
 * reference to the fragment only between construction and unbind.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.R;

public class AesFindFragment_ViewBinding<T extends AesFindFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AesFindFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and names the field in
    // the message.
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    target.mAesFindWebView = Utils.findRequiredViewAsType(source, R.id.aes_find_webView, "field 'mAesFindWebView'", WVJBWebView.class);
    target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", FrameLayout.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws; a null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnReload = null;
    target.mAesFindWebView = null;
    target.mPageError = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
