/*
 * Binds the views of a PayActivity's checkout layout to its fields and releases them. The
 * constructor finds each of the fifteen views by id under the source view and assigns it to the
 * target. Among them are the countdown, the two payment rows with their selection marks, and the
 * prepare and success panels. unbind() nulls exactly those fields and then the target, so it may
 * run once per binding.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.CountdownTextView;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the quoted description, when the id is missing or
    // the view is not of the requested class. So every listed field must be declared, non-private,
    // in PayActivity and present in the layout.
    target.mCommonBack = Utils.findRequiredViewAsType(source, R.id.common_back, "field 'mCommonBack'", ImageView.class);
    target.mCommonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'mCommonTitle'", TextView.class);
    target.mCommonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mCommonTitleBar'", RelativeLayout.class);
    target.mPayCountDown = Utils.findRequiredViewAsType(source, R.id.pay_count_down, "field 'mPayCountDown'", CountdownTextView.class);
    target.mPayName = Utils.findRequiredViewAsType(source, R.id.pay_name, "field 'mPayName'", TextView.class);
    target.mPayPrice = Utils.findRequiredViewAsType(source, R.id.pay_price, "field 'mPayPrice'", TextView.class);
    target.mPayWxSelect = Utils.findRequiredViewAsType(source, R.id.pay_wx_select, "field 'mPayWxSelect'", ImageView.class);
    target.mPayWxLl = Utils.findRequiredViewAsType(source, R.id.pay_wx_ll, "field 'mPayWxLl'", LinearLayout.class);
    target.mPayAliSelect = Utils.findRequiredViewAsType(source, R.id.pay_ali_select, "field 'mPayAliSelect'", ImageView.class);
    target.mPayAliLl = Utils.findRequiredViewAsType(source, R.id.pay_ali_ll, "field 'mPayAliLl'", LinearLayout.class);
    target.mPayBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'mPayBtn'", TextView.class);
    target.mPaySuccessTxt = Utils.findRequiredViewAsType(source, R.id.pay_success_txt, "field 'mPaySuccessTxt'", TextView.class);
    target.mPayBack = Utils.findRequiredViewAsType(source, R.id.pay_back, "field 'mPayBack'", TextView.class);
    target.mPayPrepareLl = Utils.findRequiredViewAsType(source, R.id.pay_prepare_ll, "field 'mPayPrepareLl'", LinearLayout.class);
    target.mPaySuccessLl = Utils.findRequiredViewAsType(source, R.id.pay_success_ll, "field 'mPaySuccessLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null after a previous unbind(), so calling it twice throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommonBack = null;
    target.mCommonTitle = null;
    target.mCommonTitleBar = null;
    target.mPayCountDown = null;
    target.mPayName = null;
    target.mPayPrice = null;
    target.mPayWxSelect = null;
    target.mPayWxLl = null;
    target.mPayAliSelect = null;
    target.mPayAliLl = null;
    target.mPayBtn = null;
    target.mPaySuccessTxt = null;
    target.mPayBack = null;
    target.mPayPrepareLl = null;
    target.mPaySuccessLl = null;

    // Dropping the reference lets the activity be collected and marks this binding as already
    // cleared.
    this.target = null;
  }
}
