/*
 * Draws a recording sign entirely in onDraw: a translucent rounded square, a microphone built from
 * a rounded rect and two small rects, five bars to its right and a text label near the bottom.
 * showRecording starts a looping ValueAnimator whose value, a phase from 0 to 2π, sets the bar
 * heights on each frame. release cancels the animator and drops the bars to a flat resting height.
 * Every size is in dp, scaled by the screen density read once in the constructor. Detaching from
 * the window calls release, so the animator stops with the view.
 */
package com.melveza.poker.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "recording" sign shown while the talk button is held: a dark square with a microphone and
 * sound bars that move until release() is called.
 */
public class VoiceSendingView extends View {

    private static final int BARS = 5;
    private static final String LABEL = "松开发送";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private ValueAnimator mAnimator;
    private float mPhase;

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density turns the dp numbers used in measuring and drawing into pixels; for example,
        // the 14 dp text becomes 42 px at density 3.
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * mDensity);
    }

    /** Starts the moving bars. */
    public void showRecording() {
        // Any running animator is cancelled first, so a second call does not leave two animators
        // invalidating the view.
        release();
        // One cycle covers a full sine period, so with the 1000 ms duration each bar's wave
        // repeats once a second.
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** Stops the bars. */
    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPhase = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 150 dp square, and resolveSize lets an exact or smaller parent spec win.
        int size = (int) (150 * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), d = mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(0xb0, 0, 0, 0));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, 10 * d, 10 * d, mPaint);

        mPaint.setColor(Color.WHITE);
        float cx = w / 2 - 16 * d, top = h * 0.2f;
        mRect.set(cx - 10 * d, top, cx + 10 * d, top + 36 * d);
        canvas.drawRoundRect(mRect, 10 * d, 10 * d, mPaint);
        canvas.drawRect(cx - d, top + 36 * d, cx + d, top + 46 * d, mPaint);
        canvas.drawRect(cx - 8 * d, top + 46 * d, cx + 8 * d, top + 48 * d, mPaint);

        float barX = w / 2 + 6 * d, bottom = top + 44 * d;
        for (int i = 0; i < BARS; i++) {
            // With no animator the bars rest at level 0.2. While it runs, each bar is 0.9 rad
            // further along the sine, giving levels from 0.1 to 1.0 and heights from 11.2 to 40
            // dp; at phase 0, bar 0 has level 0.55 and is 25.6 dp tall.
            float level = mAnimator == null ? 0.2f : (float) (0.55 + 0.45 * Math.sin(mPhase + i * 0.9));
            float barTop = bottom - (8 + 32 * level) * d;
            canvas.drawRect(barX, barTop, barX + 4 * d, bottom, mPaint);
            barX += 7 * d;
        }
        canvas.drawText(LABEL, w / 2, h * 0.85f, mPaint);
    }
}
