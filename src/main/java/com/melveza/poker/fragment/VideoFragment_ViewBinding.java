/*
 * Links a VideoFragment to its web view and loading overlay by id when the binding is made. unbind
 * clears both fields and the target, so the binding no longer points at the views or the fragment.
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

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoWeb = Utils.findRequiredViewAsType(source, R.id.video_web, "field 'mVideoWeb'", WVJBWebView.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.circle_page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoWeb = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
