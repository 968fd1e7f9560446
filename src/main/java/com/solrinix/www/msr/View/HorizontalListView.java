/*
 * Places all adapter items side by side from the left padding, shifted left by offset; a
 * GestureDetector fed from dispatchTouchEvent scrolls them by changing offset. onLayout rebuilds
 * the children from the adapter on every pass, reusing the previous children by position as
 * convert views, and computes the maxOffset that onScroll clamps against. Data changes arrive
 * through the registered DataSetObserver, which requests a new layout.
 */
package com.solrinix.www.msr.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays every adapter item out in one row, scrolls it sideways by drag and reports item taps.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is scrolled to the left; onScroll and onLayout keep it within 0 to maxOffset.
     */
    private int offset;
    /**
     * Total item width minus the inner width, and never below 0. Only onLayout sets it, so it is 0
     * before the first layout and dragging does nothing until then.
     */
    private int maxOffset;
    private final GestureDetector detector;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event lets the detector receive the rest of the
                // gesture and report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the finger's travel since the last event, positive when it moves left.
                // Example: offset 100, dx 30.7 and maxOffset 120 give 100 + 30 = 130, which is
                // clamped to 120.
                int next = Math.max(0, Math.min(maxOffset, offset + (int) dx));
                for (int i = 0; i < getChildCount(); i++) {
                    // Children are shifted by the difference directly, with no new layout and no
                    // rebinding; the next onLayout places them from offset at the same spot.
                    getChildAt(i).offsetLeftAndRight(offset - next);
                }
                offset = next;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only the tap's x is tested, not y. The index i serves as the adapter
                    // position, which holds because onLayout adds one child per item, in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so the old adapter no longer
        // triggers layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the beginning, and the old children are dropped so none
        // is handed to it as a convert view.
        offset = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * No selection is kept: getSelectedView returns null and setSelection ignores its position.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when the height isn't fixed does it become the first item's unconstrained height
        // plus the vertical padding, capped by an AT_MOST size; the width stays as super measured
        // it. Example: an 80 px item with 8 + 8 padding and AT_MOST 90 gives 90.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && !adapter.isEmpty()) {
            View first = adapter.getView(0, getChildCount() > 0 ? getChildAt(0) : null, this);
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are collected before removal so that each can be reused for the item at the
        // same position.
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int top = getPaddingTop();
        int height = b - t - top - getPaddingBottom();
        // The starting left edge is shifted by offset, so the items move left as offset grows.
        int left = getPaddingLeft() - offset;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, lp, true);
            // Each child gets exactly the full inner height. Its width is lp.width when that is
            // positive, and otherwise whatever the child asks for.
            child.measure(lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            child.layout(left, top, left + child.getMeasuredWidth(), top + height);
            left += child.getMeasuredWidth();
        }
        // left + offset - paddingLeft is the total item width, and the inner width is subtracted
        // from it. Example: three 150 px items in a 300 px view with no padding give 450 - 300 =
        // 150; items narrower than the view give 0.
        maxOffset = Math.max(0, left + offset - getPaddingLeft() - (r - l - getPaddingLeft() - getPaddingRight()));
        // When the items no longer reach the scrolled position, offset is clamped and another
        // layout is requested so the children are placed at the new offset.
        if (offset > maxOffset) {
            offset = maxOffset;
            requestLayout();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do, so a drag is tracked even over
        // clickable children; the event counts as handled if either side took it.
        boolean handled = detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }
}
