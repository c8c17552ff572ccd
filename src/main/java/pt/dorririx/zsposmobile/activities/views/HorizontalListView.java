package pt.dorririx.zsposmobile.activities.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayDeque;

/**
 * A list that lays its adapter's items out in one row and scrolls them sideways (the families
 * and sub-families bars of the main screen). Only the items in view are attached; views scrolled
 * out are handed back to the adapter as convert views. A tap on an item reaches the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Position of the first attached child. */
    private int firstPosition = 0;
    /** Left edge of the first attached child, relative to the left padding. */
    private int firstLeft = 0;
    private final ArrayDeque<View> recycled = new ArrayDeque<>();
    private final OverScroller scroller;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycleAll();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            firstPosition = 0;
            firstLeft = 0;
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollByPixels((int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, 0, (int) -vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                lastFlingX = 0;
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private int lastFlingX = 0;

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        firstPosition = 0;
        firstLeft = 0;
        recycled.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) return;
        recycleAll();
        firstPosition = position;
        firstLeft = 0;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Horizontal drags scroll the row; taps still reach the children's own listeners.
        return gestures.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollByPixels(x - lastFlingX);
            lastFlingX = x;
            postInvalidateOnAnimation();
        }
    }

    private void scrollByPixels(int dx) {
        firstLeft -= dx;
        requestLayout();
    }

    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) recycled.add(getChildAt(i));
        removeAllViewsInLayout();
    }

    private View obtain(int position) {
        View child = adapter.getView(position, recycled.poll(), this);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(child, -1, lp, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int hSpec = lp.height == LayoutParams.WRAP_CONTENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int wSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(wSpec, hSpec);
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        recycleAll();
        if (adapter == null || adapter.getCount() == 0) {
            firstPosition = 0;
            firstLeft = 0;
            return;
        }
        int count = adapter.getCount();
        if (firstPosition >= count) {
            firstPosition = count - 1;
            firstLeft = 0;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        // Bring the first visible item to the left edge: step back while there is a gap before
        // the first item, forward while the first item lies wholly off the left edge.
        while (firstLeft > 0 && firstPosition > 0) {
            firstPosition--;
            View child = obtain(firstPosition);
            firstLeft -= child.getMeasuredWidth();
            recycleAll();
        }
        if (firstPosition == 0 && firstLeft > 0) firstLeft = 0;
        while (true) {
            View child = obtain(firstPosition);
            int w = child.getMeasuredWidth();
            recycleAll();
            if (firstLeft + w > 0 || firstPosition == count - 1) break;
            firstLeft += w;
            firstPosition++;
        }

        // Lay out from the first item until the row is full or the items run out.
        int x = firstLeft;
        int position = firstPosition;
        while (position < count && x < width) {
            View child = obtain(position);
            int left = getPaddingLeft() + x;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            position++;
        }

        // Don't scroll past the end: when the last item's right edge is inside the row, shift
        // everything back (unless all items fit).
        if (position == count && x < width && (firstPosition > 0 || firstLeft < 0)) {
            int shift = Math.min(width - x, -firstLeft + sumWidthsBefore(firstPosition));
            if (shift > 0) {
                firstLeft += shift;
                post(this::requestLayout);
            }
        }
        invalidate();
    }

    private int sumWidthsBefore(int position) {
        // Widths of the items before position, measured only as far as needed for the shift.
        int sum = 0;
        int width = getWidth();
        for (int i = position - 1; i >= 0 && sum < width; i--) {
            View child = obtain(i);
            sum += child.getMeasuredWidth();
            recycled.add(child);
            removeViewInLayout(child);
        }
        return sum;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
