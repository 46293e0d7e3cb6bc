/*
 * notifiyDataSetChanged stores the count and the current page. onMeasure sizes the view to fit
 * exactly that many dots, and onDraw centres the row and paints it.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot filled in white and the others grey.
 */
public class PagerIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mPageCount;
    private int mCurrent;

    public PagerIndicatorView(Context context) {
        this(context, null);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void initData(int pageCount, int current) {
        notifiyDataSetChanged(pageCount, current);
    }

    public void notifiyDataSetChanged(int pageCount, int current) {
        // Size depends only on the count, so layout is requested only when the count changes;
        // colours always need a redraw.
        boolean resize = pageCount != mPageCount;
        mPageCount = pageCount;
        mCurrent = current;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 (radius 6 px, gap 16 px), 3 pages need 36 + 32 = 68 px plus padding; 0
        // pages need only the padding.
        int width = (int) (mPageCount * 2 * mRadius + Math.max(0, mPageCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = mPageCount * 2 * mRadius + Math.max(0, mPageCount - 1) * mGap;
        // The row is centred in the whole width, so padding changes only the measured size, not
        // where the dots go.
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            // A current index outside 0..count-1 leaves every dot grey.
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
