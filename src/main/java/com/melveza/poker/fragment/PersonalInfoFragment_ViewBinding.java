/*
 * Binds the web view and loading overlay of a PersonalInfoFragment layout to its fields and clears
 * them on unbind. Each id must be present under source with the stated type, or binding throws.
 * Nulling the stored target makes unbind single-use.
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

public class PersonalInfoFragment_ViewBinding<T extends PersonalInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPersonInfoWeb = Utils.findRequiredViewAsType(source, R.id.person_info_web, "field 'mPersonInfoWeb'", WVJBWebView.class);
    target.mPageLoading = Utils.findRequiredViewAsType(source, R.id.circle_page_loading, "field 'mPageLoading'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPersonInfoWeb = null;
    target.mPageLoading = null;

    this.target = null;
  }
}
