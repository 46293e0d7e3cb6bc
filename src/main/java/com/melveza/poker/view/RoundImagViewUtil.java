/*
 * onSizeChanged rebuilds a circular clip path for the new size, and onDraw clips the canvas to it
 * before the ImageView draws.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to the largest circle that fits in it.
 */
public class RoundImagViewUtil extends ImageView {

    private final Path mClip = new Path();

    public RoundImagViewUtil(Context context) {
        super(context);
    }

    public RoundImagViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // A 100 × 60 view gives a circle centred at (50, 30) with radius 30.
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count keeps the clip from applying to anything drawn afterwards.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
