package com.melveza.poker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout with a header above a refreshable view. Pulling the view down while it is at
 * its top opens the header; letting go past the header's full height starts a refresh, which
 * tells the listener and keeps the header open until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header opens by half the distance the finger moves. */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout mHeader;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mHeaderHeight;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Makes the view that is pulled; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so that a pull opens the header. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The header, to change its labels, icon and font. */
    public final ILoadingLayout getLoadingLayout() {
        return mHeader;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Closes the header after a refresh. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.showPull();
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                int height = (int) Math.max(0, (event.getY() - mInitialY) / FRICTION);
                setHeaderHeight(height);
                if (height >= mHeaderHeight) {
                    mHeader.showRelease();
                } else {
                    mHeader.showPull();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                    mRefreshing = true;
                    setHeaderHeight(mHeaderHeight);
                    mHeader.showRefreshing();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            mHeader.setLayoutParams(params);
        }
    }

    /**
     * The header: an icon (or a spinner while refreshing), a label and an optional last-updated
     * line, kept at the bottom edge so it shows as it opens.
     */
    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final ImageView mIcon;
        private final ProgressBar mSpinner;
        private final TextView mLabel;
        private final TextView mLastUpdated;
        private CharSequence mPullLabel = "下拉刷新";
        private CharSequence mReleaseLabel = "释放立即刷新";
        private CharSequence mRefreshingLabel = "正在刷新...";

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            int pad = size / 2;
            mIcon = new ImageView(context);
            addView(mIcon, new LayoutParams(size, size));
            mSpinner = new ProgressBar(context);
            mSpinner.setVisibility(GONE);
            addView(mSpinner, new LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            mLabel = new TextView(context);
            mLastUpdated = new TextView(context);
            mLastUpdated.setVisibility(GONE);
            texts.addView(mLabel);
            texts.addView(mLastUpdated);
            addView(texts);
            setPadding(0, 0, 0, pad);
            showPull();
        }

        void showPull() {
            mSpinner.setVisibility(GONE);
            mIcon.setVisibility(mIcon.getDrawable() == null ? GONE : VISIBLE);
            mIcon.setRotation(0);
            mLabel.setText(mPullLabel);
        }

        void showRelease() {
            mIcon.setRotation(180);
            mLabel.setText(mReleaseLabel);
        }

        void showRefreshing() {
            mIcon.setVisibility(GONE);
            mSpinner.setVisibility(VISIBLE);
            mLabel.setText(mRefreshingLabel);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            mIcon.setImageDrawable(drawable);
            mIcon.setVisibility(drawable == null || mSpinner.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
            mLastUpdated.setText(lastUpdatedLabel);
            mLastUpdated.setVisibility(lastUpdatedLabel == null ? GONE : VISIBLE);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mLabel.setTypeface(tf);
            mLastUpdated.setTypeface(tf);
        }
    }
}
