/*
 * Links the fragment's view fields to views found by id in the inflated layout, and clears them
 * again. The constructor fills all four fields at once; findRequiredViewAsType fails if an id is
 * missing or its view has the wrong type, and the quoted field name appears in the message.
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

public class AesCategoryFragment_ViewBinding<T extends AesCategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AesCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    target.mAesCategoryWebView = Utils.findRequiredViewAsType(source, R.id.aes_category_webView, "field 'mAesCategoryWebView'", WVJBWebView.class);
    target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", FrameLayout.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, which is why the fragment sets its unbinder to null after calling
    // this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnReload = null;
    target.mAesCategoryWebView = null;
    target.mPageError = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
