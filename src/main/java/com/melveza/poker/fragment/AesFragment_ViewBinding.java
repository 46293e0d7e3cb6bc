/*
 * Connects AesFragment's ten view fields to views in its layout by id and later releases them. The
 * constructor runs on the UI thread and looks up the three rows, each with its icon and label,
 * plus the pager; unbind sets every field back to null so the fragment holds no views after
 * release.
 */
package com.melveza.poker.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveza.poker.R;
import com.melveza.poker.view.LazyViewPager;

public class AesFragment_ViewBinding<T extends AesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is absent or belongs to a different
    // view type, so a layout change breaks the fragment in onCreate rather than on first use.
    target.mAesCategoryImg = Utils.findRequiredViewAsType(source, R.id.aes_category_img, "field 'mAesCategoryImg'", ImageView.class);
    target.mAesCategoryTxt = Utils.findRequiredViewAsType(source, R.id.aes_category_txt, "field 'mAesCategoryTxt'", TextView.class);
    target.mAesCategoryLl = Utils.findRequiredViewAsType(source, R.id.aes_category_ll, "field 'mAesCategoryLl'", LinearLayout.class);
    target.mAesRecommendImg = Utils.findRequiredViewAsType(source, R.id.aes_recommend_img, "field 'mAesRecommendImg'", ImageView.class);
    target.mAesRecommendTxt = Utils.findRequiredViewAsType(source, R.id.aes_recommend_txt, "field 'mAesRecommendTxt'", TextView.class);
    target.mAesRecommendLl = Utils.findRequiredViewAsType(source, R.id.aes_recommend_ll, "field 'mAesRecommendLl'", LinearLayout.class);
    target.mAesFindImg = Utils.findRequiredViewAsType(source, R.id.aes_find_img, "field 'mAesFindImg'", ImageView.class);
    target.mAesFindTxt = Utils.findRequiredViewAsType(source, R.id.aes_find_txt, "field 'mAesFindTxt'", TextView.class);
    target.mAesFindLl = Utils.findRequiredViewAsType(source, R.id.aes_find_ll, "field 'mAesFindLl'", LinearLayout.class);
    target.mAesViewPager = Utils.findRequiredViewAsType(source, R.id.aes_viewpager, "field 'mAesViewPager'", LazyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; repeating it throws instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAesCategoryImg = null;
    target.mAesCategoryTxt = null;
    target.mAesCategoryLl = null;
    target.mAesRecommendImg = null;
    target.mAesRecommendTxt = null;
    target.mAesRecommendLl = null;
    target.mAesFindImg = null;
    target.mAesFindTxt = null;
    target.mAesFindLl = null;
    target.mAesViewPager = null;

    // Dropping the target reference ends this object's hold on the fragment.
    this.target = null;
  }
}
