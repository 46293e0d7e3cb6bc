/*
 * Presenter base class; LiveHelper implements onDestory as an empty method.
 */
package com.melveza.poker.im;

public abstract class Presenter {
	public abstract void onDestory();
}
