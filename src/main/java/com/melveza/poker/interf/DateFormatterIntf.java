/*
 * Turns a millisecond value into the text a given TextView shows.
 */
package com.melveza.poker.interf;

import android.widget.TextView;

public interface DateFormatterIntf {
    CharSequence formatTime(TextView textView, long millis);
}
