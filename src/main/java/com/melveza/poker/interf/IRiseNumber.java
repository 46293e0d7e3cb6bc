/*
 * Contract for a number animation: set an int or float target or a from/end pair, a duration and
 * an end callback, then call start.
 */
package com.melveza.poker.interf;

import com.melveza.poker.view.NumberScrollTextView;

public interface IRiseNumber {
    void start();

    void withNumber(int number);

    void withNumber(float number);

    void setDuration(long duration);

    void setOnEndListener(NumberScrollTextView.EndListener callback);

    void setFromAndEndNumber(float data1, float data2);

    void setFromAndEndNumber(int data1, int data2);
}
