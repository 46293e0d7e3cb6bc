/*
 * Attaches the views of a RelaxFragment layout to the fragment's fields and detaches them later.
 * The constructor looks up each view by id in the source view and stores it in the target's field.
 * unbind sets those same fields back to null and forgets the target, so each binding can be
 * released only once.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;

public class RelaxFragment_ViewBinding<T extends RelaxFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RelaxFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent, or the view is of another class, it fails at
    // once and the quoted field name goes into the error.
    target.mRelaxHomeImg = Utils.findRequiredViewAsType(source, R.id.relax_home_img, "field 'mRelaxHomeImg'", ImageView.class);
    target.mRelaxHomeTxt = Utils.findRequiredViewAsType(source, R.id.relax_home_txt, "field 'mRelaxHomeTxt'", TextView.class);
    target.mRelaxHomeLl = Utils.findRequiredViewAsType(source, R.id.relax_home_ll, "field 'mRelaxHomeLl'", LinearLayout.class);
    target.mRelaxFindImg = Utils.findRequiredViewAsType(source, R.id.relax_find_img, "field 'mRelaxFindImg'", ImageView.class);
    target.mRelaxFindTxt = Utils.findRequiredViewAsType(source, R.id.relax_find_txt, "field 'mRelaxFindTxt'", TextView.class);
    target.mRelaxFindLl = Utils.findRequiredViewAsType(source, R.id.relax_find_ll, "field 'mRelaxFindLl'", LinearLayout.class);
    target.mRelaxViewPager = Utils.findRequiredViewAsType(source, R.id.relax_viewpager, "field 'mRelaxViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRelaxHomeImg = null;
    target.mRelaxHomeTxt = null;
    target.mRelaxHomeLl = null;
    target.mRelaxFindImg = null;
    target.mRelaxFindTxt = null;
    target.mRelaxFindLl = null;
    target.mRelaxViewPager = null;

    this.target = null;
  }
}
