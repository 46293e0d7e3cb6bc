/*
 * closeSuccess() starts a linear ValueAnimator whose value goes into mProgress and forces a
 * redraw. onDraw turns that one number into a ring sweep and then a two-stroke tick. Each call
 * starts again from an empty ring, and detaching cancels the run.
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
 * A small round status mark. closeSuccess() draws a ring that closes and then a tick inside it,
 * over the two seconds a held press takes to close the small window.
 */
public class CustomStatusView extends View {

    private static final long DURATION_MS = 2000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    /** 0..1 draws the ring, 1..1.25 the tick. */
    private float mProgress;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void closeSuccess() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Going from 0 to 1.25 over 2000 ms, the ring takes 1600 ms and the tick the last 400 ms.
        mAnimator = ValueAnimator.ofFloat(0f, 1.25f);
        mAnimator.setDuration(DURATION_MS);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        // Taking the stroke width off keeps half of it inside each edge: a 48 px square with a 6
        // px stroke gives a 42 px circle starting at 3 px.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        // Sweeps clockwise from the top; mProgress is capped at 1 so the ring stays whole while
        // the tick draws.
        canvas.drawArc(mOval, -90, 360 * Math.min(1f, mProgress), false, mPaint);
        if (mProgress > 1f) {
            // t runs from 0 to 1 over the tick phase; the corner points are fractions of size, so
            // the tick scales with the ring.
            float t = (mProgress - 1f) / 0.25f;
            float x0 = left + size * 0.28f, y0 = top + size * 0.52f;
            float x1 = left + size * 0.44f, y1 = top + size * 0.68f;
            float x2 = left + size * 0.74f, y2 = top + size * 0.36f;
            // The short leg takes the first 40 % of t (160 ms) and the long leg the remaining 60 %
            // (240 ms), drawn after the finished short leg.
            if (t <= 0.4f) {
                float f = t / 0.4f;
                canvas.drawLine(x0, y0, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, mPaint);
            } else {
                float f = (t - 0.4f) / 0.6f;
                canvas.drawLine(x0, y0, x1, y1, mPaint);
                canvas.drawLine(x1, y1, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, mPaint);
            }
        }
    }
}
