/*
 * Animates itself by calling postInvalidateOnAnimation at the end of each onDraw, so it redraws
 * every frame while it is drawn. The phase comes from uptime since construction and wraps every
 * 3000 ms. Each frame fills two sine waves, each one wavelength across the view; the back wave is
 * shifted a quarter period and is more transparent. If setBitmap gave a picture, it is then drawn
 * through a BitmapShader as a circle whose center bobs with the opposite phase.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two waves that roll along the bottom of the view, with a picture (the user's avatar) drawn as
 * a circle in the middle, riding on the front wave. With no picture only the waves show.
 */
public class WaveView extends View {

    private static final long PERIOD_MS = 3000;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private final long mStart = SystemClock.uptimeMillis();

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture in the middle; null removes it. */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapPaint.setShader(bitmap == null ? null
                : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // A zero-sized view draws nothing and returns before postInvalidateOnAnimation, so it
        // schedules no further frame from here.
        if (w == 0 || h == 0) {
            return;
        }
        // Maps the elapsed time modulo the period onto 0..2π; for example, 4500 ms after start
        // leaves 1500 of 3000 ms, which is phase π.
        double phase = 2 * Math.PI * ((SystemClock.uptimeMillis() - mStart) % PERIOD_MS) / PERIOD_MS;
        float amplitude = h * 0.06f, level = h * 0.8f;

        mWavePaint.setColor(Color.argb(0x60, 0xff, 0xff, 0xff));
        drawWave(canvas, w, h, level, amplitude, phase + Math.PI / 2);
        mWavePaint.setColor(Color.argb(0xa0, 0xff, 0xff, 0xff));
        drawWave(canvas, w, h, level, amplitude, phase);

        if (mBitmap != null) {
            float radius = Math.min(w, h) * 0.2f;
            float cx = w / 2, cy = level - radius + amplitude * (float) Math.sin(phase + Math.PI);
            // Scales the bitmap's shorter side to the circle's diameter so the circle is filled;
            // the longer side overflows and is cut off by the circle.
            float scale = 2 * radius / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2, cy - mBitmap.getHeight() * scale / 2);
            mBitmapPaint.getShader().setLocalMatrix(mMatrix);
            canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        }
        postInvalidateOnAnimation();
    }

    private void drawWave(Canvas canvas, float w, float h, float level, float amplitude, double phase) {
        mPath.reset();
        mPath.moveTo(0, h);
        for (float x = 0; x <= w; x += 4) {
            mPath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mWavePaint);
    }
}
