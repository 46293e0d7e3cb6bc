/*
 * The setters only store the range, mode and duration. start() builds a new animator from them,
 * shows each frame through show(), and at the end shows the exact end number and tells the
 * listener. Whichever setFromAndEndNumber overload ran last decides whether whole or decimal text
 * is used.
 */
package com.melveza.poker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melveza.poker.interf.IRiseNumber;

import java.util.Locale;

/**
 * Text that counts from a start number up to an end number over a set duration. Whole numbers
 * are shown without decimals, others with two.
 */
public class NumberScrollTextView extends TextView implements IRiseNumber {

    /**
     * Told once the count has reached its end number.
     */
    public interface EndListener {
        void onEndFinish();
    }

    private float mFrom;
    private float mTo;
    private boolean mIsInt = true;
    private long mDuration = 1000;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public NumberScrollTextView(Context context) {
        super(context);
    }

    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void start() {
        // Cancelling an animator also runs its onAnimationEnd, so the end listener fires here for
        // the earlier count too.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFrom, mTo);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact end value, which a truncated or rounded last frame may not show.
                show(mTo);
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    private void show(float value) {
        // The int cast cuts toward zero, so 7.9 shows 7; decimal mode always shows two places with
        // a dot, e.g. 3.14159 as 3.14.
        setText(mIsInt ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value));
    }

    @Override
    public void withNumber(int number) {
        // Counts up from 0 in whole-number mode.
        setFromAndEndNumber(0, number);
    }

    @Override
    public void withNumber(float number) {
        setFromAndEndNumber(0f, number);
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void setFromAndEndNumber(float data1, float data2) {
        mFrom = data1;
        mTo = data2;
        mIsInt = false;
    }

    @Override
    public void setFromAndEndNumber(int data1, int data2) {
        mFrom = data1;
        mTo = data2;
        mIsInt = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            // end() jumps to the final value, so the end number is shown and the end listener is
            // still called when the view leaves the window.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
