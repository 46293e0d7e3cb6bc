/*
 * start() turns a wall-clock deadline into a span and an end time on the elapsed clock, then runs
 * mTick at once. mTick reads what is left, shows it through mFormatter, tells the listener and
 * posts itself again until nothing is left. Detaching drops the pending tick, and attaching posts
 * it again while mRunning is set, so the count picks up from mEnd.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melveza.poker.interf.CountdownListener;
import com.melveza.poker.interf.DateFormatterIntf;

import java.util.Locale;

/**
 * Shows the time left until a deadline as mm:ss (hh:mm:ss from an hour up), updated each second.
 * The listener hears the start, every tick and the moment the deadline is reached.
 */
public class CountdownTextView extends TextView {

    private static final long TICK = 1000;

    /**
     * Deadline in wall-clock milliseconds, on the same clock as System.currentTimeMillis in
     * start(); it has no effect until start() is called.
     */
    private long mDeadline;
    /** The deadline on the elapsed-time clock, which wall-clock changes do not move. */
    private long mEnd;
    /**
     * Span from start() to the deadline, passed to each onTick as the total.
     */
    private long mTotal;
    private boolean mRunning;
    private CountdownListener mListener;

    private final DateFormatterIntf mFormatter = new DateFormatterIntf() {
        @Override
        public CharSequence formatTime(TextView textView, long millis) {
            // Rounds up to whole seconds, so 1500 ms shows 00:02 and only 0 shows 00:00; 3725000
            // ms gives 1 h 2 min 5 s, shown as 01:02:05.
            long seconds = (millis + 999) / 1000;
            long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
            return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                    : String.format(Locale.US, "%02d:%02d", m, s);
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEnd - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                setText(mFormatter.formatTime(CountdownTextView.this, 0));
                if (mListener != null) {
                    mListener.onStopTick();
                }
                return;
            }
            setText(mFormatter.formatTime(CountdownTextView.this, left));
            if (mListener != null) {
                mListener.onTick(CountdownTextView.this, left, mTotal);
            }
            // Aligns the next tick with the next whole second left.
            long delay = left % TICK;
            // For example, with 2500 ms left the text reads 00:03, and the next run comes 500 ms
            // later at 2000 ms, the moment it should read 00:02.
            postDelayed(this, delay == 0 ? TICK : delay);
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView setCountdownDeadineTime(long deadline) {
        mDeadline = deadline;
        return this;
    }

    public void setCountdownListener(CountdownListener listener) {
        mListener = listener;
    }

    public void start() {
        removeCallbacks(mTick);
        // A deadline already past gives 0, so the first tick stops at once and onStopTick follows
        // onStartTick straight away.
        mTotal = Math.max(0, mDeadline - System.currentTimeMillis());
        mEnd = SystemClock.elapsedRealtime() + mTotal;
        mRunning = true;
        if (mListener != null) {
            mListener.onStartTick();
        }
        mTick.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mTick);
            post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
