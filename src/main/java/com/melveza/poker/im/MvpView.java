/*
 * Empty marker interface extended by view contracts such as LiveView.
 */
package com.melveza.poker.im;

public interface MvpView {
}
