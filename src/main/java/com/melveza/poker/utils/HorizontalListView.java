/*
 * Lays out an adapter's items in one row and scrolls them sideways. After each adapter change,
 * fillChildren rebuilds one child view per item at the next measure or layout. onLayout sums their
 * widths into mContentWidth, and positionChildren places each child at its running x minus
 * mOffset. Touches go to a GestureDetector: drags move mOffset directly, flings run a Scroller
 * that computeScroll reads each frame, and taps find the child under the finger. Offset changes
 * are clamped to the range 0 to maxOffset.
 */
package com.melveza.poker.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its items out side by side and scrolls sideways (drag or fling). Tapping an
 * item calls the OnItemClickListener with the item's view and position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by the observer and by setAdapter. fillChildren rebuilds only while this is true, so
     * plain relayouts keep the existing views.
     */
    private boolean mDataChanged;
    /**
     * Pixels the row is shifted left. At 0 the first item sits at the left edge.
     */
    private int mOffset;
    /**
     * Sum of the children's measured widths, recomputed in onLayout. maxOffset depends on it.
     */
    private int mContentWidth;
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    /**
     * Marks the data as stale and requests a layout, during which fillChildren rebuilds the row.
     * Invalidation is handled the same way.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops a running fling. Returning true makes the detector deliver the
                // rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the new x, so dragging 30 px to the left
                // raises mOffset by 30 and moves the content left.
                scrollToOffset(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling, which has negative velocityX,
                // must increase the offset. The scroller is bounded to 0 through maxOffset, and
                // computeScroll applies its positions.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A child's index equals its adapter position, because fillChildren adds one child
                // per item in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops changes in the old adapter from refreshing this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to its first item.
        mOffset = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // This list has no selection, so there is never a selected view.
        return null;
    }

    /** Scrolls so that the item at position starts at the left edge, as far as the list allows. */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left is its x in the row minus mOffset, so adding mOffset back gives its
            // row x. With items 100 px wide and mOffset 50, position 3 has left 250, and the
            // target offset is 300 before clamping.
            scrollToOffset(getChildAt(position).getLeft() + mOffset);
        }
    }

    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        // Each item gets a new view from getView with a null convertView. Adding in layout does
        // not trigger another layout pass.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Without params, an item wraps its width and fills the row's height.
                lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is applied exactly. Otherwise the child chooses its own width, since a
            // sideways row puts no width limit on an item.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec;
            if (lp.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                // The child fills the height exactly only when it asks for MATCH_PARENT and the
                // parent's height is exact. Otherwise the given height is an upper bound.
                heightSpec = MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT
                        && heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            child.measure(widthSpec, heightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // Width follows the parent's spec. Height is the spec size when exact, otherwise the
        // tallest child, limited by an AT_MOST spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? height : resolveSize(tallest, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillChildren();
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            mContentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Clamped again because the content or the view may have changed size: 900 px of content
        // in a 360 px view allows offsets up to 540.
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        positionChildren();
    }

    private void positionChildren() {
        // The first child starts mOffset pixels left of the view's edge, and every child's top is
        // at 0.
        int x = -mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int maxOffset() {
        // Zero when all content fits, so a short row cannot scroll.
        return Math.max(0, mContentWidth - getWidth());
    }

    private void scrollToOffset(int offset) {
        int clamped = Math.max(0, Math.min(offset, maxOffset()));
        // Skips relayout and redraw when clamping leaves the offset unchanged, such as when
        // dragging past an end.
        if (clamped != mOffset) {
            mOffset = clamped;
            positionChildren();
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // True while a fling runs. Each frame moves to the scroller's x and requests another frame
        // until the fling stops.
        if (mScroller.computeScrollOffset()) {
            scrollToOffset(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes to the detector, and its result decides whether this view keeps
        // the gesture.
        return mGesture.onTouchEvent(event);
    }
}
