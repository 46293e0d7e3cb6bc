/*
 * Setters a loading view implements to change its indicator drawable, its pull, refreshing,
 * release and last-updated labels, and its text typeface.
 */
package com.melveza.poker.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	public void setTextTypeface(Typeface tf);

}
