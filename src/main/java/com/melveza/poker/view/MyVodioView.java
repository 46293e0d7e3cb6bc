package com.melveza.poker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills all the space its parent gives it instead of keeping the video's aspect.
 */
public class MyVodioView extends VideoView {

    public MyVodioView(Context context) {
        super(context);
    }

    public MyVodioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
