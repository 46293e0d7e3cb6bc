/*
 * The header starts at height 0, and the refreshable view takes the rest through weight 1.
 * onInterceptTouchEvent watches for a downward move past the touch slop while isReadyForPull()
 * holds, then takes the gesture from the child. onTouchEvent turns the move into header height
 * and, on release, either pins the header at mHeaderHeight and starts a refresh or closes it.
 * While mRefreshing is set, both touch methods return false, so touches go to the child until
 * onRefreshComplete.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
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
    /**
     * 60 dp in pixels: the height the header must reach for a release to start a refresh, and the
     * height it keeps while refreshing.
     */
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
        // Runs inside this constructor, before the subclass's own fields are initialised, so
        // implementations must not use them.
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
                // The down point is recorded here as well because, once the gesture is taken,
                // onTouchEvent gets only the later events.
                mInitialY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true from here on sends the child a cancel and routes the rest of the
                // gesture to onTouchEvent.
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
                // Reached when no child handles the down; claiming the gesture only when at the
                // top keeps the later moves coming here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // Upward moves give 0; at density 2 the header reaches its 120 px threshold once
                // the finger is 240 px below the down point.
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
                // Reads the height left by the last move, so a pull to 150 px snaps back to 120 px
                // and starts a refresh, while 119 px closes the header.
                if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                    mRefreshing = true;
                    setHeaderHeight(mHeaderHeight);
                    mHeader.showRefreshing();
                    if (mOnRefreshListener != null) {
                        // Called on the UI thread; the caller must call onRefreshComplete later,
                        // since touches are ignored until then.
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
        // setLayoutParams requests a new layout, so it is skipped when the height is unchanged
        // between move events.
        if (params.height != height) {
            params.height = height;
            mHeader.setLayoutParams(params);
        }
    }

    /** The header: a spinner while refreshing and a label, kept at the bottom edge so it shows as it opens. */
    private static class LoadingLayout extends LinearLayout {
        private final ProgressBar mSpinner;
        private final TextView mLabel;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            mSpinner = new ProgressBar(context);
            addView(mSpinner, new LayoutParams(size, size));
            mLabel = new TextView(context);
            mLabel.setPadding(size / 2, 0, 0, 0);
            addView(mLabel);
            setPadding(0, 0, 0, size / 2);
            showPull();
        }

        /**
         * Also hides the spinner, which onRefreshComplete relies on to undo showRefreshing.
         */
        void showPull() {
            mSpinner.setVisibility(GONE);
            mLabel.setText("下拉刷新");
        }

        void showRelease() {
            // Leaves the spinner as it is; it is only called during a pull, after showPull has
            // hidden it.
            mLabel.setText("释放立即刷新");
        }

        void showRefreshing() {
            mSpinner.setVisibility(VISIBLE);
            mLabel.setText("正在刷新...");
        }
    }
}
