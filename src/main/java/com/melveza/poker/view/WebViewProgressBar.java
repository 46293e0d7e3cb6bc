/*
 * Fills a rectangle from the left edge in a fixed blue, in proportion to a progress value clamped
 * to 0..100, with a default height of 3 dp.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar across the top of a web page that fills from the left as the page loads (0 to 100).
 */
public class WebViewProgressBar extends View {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private int mProgress;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x2f, 0x9b, 0xf0));
        mHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 draws a full bar and -5 an empty one.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(mHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100f keeps integer progress from being truncated; at width 1080 and progress
        // 37 the bar ends at 399.6 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
