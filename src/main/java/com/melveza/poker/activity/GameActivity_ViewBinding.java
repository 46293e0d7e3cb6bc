/*
 * Connects the game web view and close button of the game layout to a GameActivity, and releases
 * both fields on unbind. A second unbind call throws.
 */
package com.melveza.poker.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gzsll.jsbridge.WVJBWebView;
import com.melveza.poker.R;

public class GameActivity_ViewBinding<T extends GameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mGameWeb = Utils.findRequiredViewAsType(source, R.id.game_web, "field 'mGameWeb'", WVJBWebView.class);
    target.mGameClose = Utils.findRequiredViewAsType(source, R.id.game_close, "field 'mGameClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects repeated unbinding after the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGameWeb = null;
    target.mGameClose = null;

    this.target = null;
  }
}
