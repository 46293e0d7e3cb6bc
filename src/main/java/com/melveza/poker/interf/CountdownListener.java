/*
 * Callbacks a CountdownTextView reports to: start, each tick with remaining and total
 * milliseconds, and stop.
 */
package com.melveza.poker.interf;

import com.melveza.poker.view.CountdownTextView;

public interface CountdownListener {
    void onTick(CountdownTextView countdownTextView, long millisUntilFinished, long total);

    void onStartTick();

    void onStopTick();
}
