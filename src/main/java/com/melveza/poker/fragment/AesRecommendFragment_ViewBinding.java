/*
 * Connects an AesRecommendFragment's annotated view fields to the views with matching ids inside a
 * given root view, and sets those fields back to null on unbind.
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

public class AesRecommendFragment_ViewBinding<T extends AesRecommendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AesRecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all four views.
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    target.mAesRecommendWebView = Utils.findRequiredViewAsType(source, R.id.aes_recommend_webView, "field 'mAesRecommendWebView'", WVJBWebView.class);
    target.mPageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'mPageError'", FrameLayout.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnReload = null;
    target.mAesRecommendWebView = null;
    target.mPageError = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
