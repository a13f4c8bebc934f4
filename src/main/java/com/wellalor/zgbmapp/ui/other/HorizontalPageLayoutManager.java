/*
 * onLayoutChildren works out a frame for every item in content coordinates and stores it in
 * itemFrames, along with the total width of all pages. scrollHorizontallyBy only moves offsetX
 * within that width. fill attaches just the items whose frames meet the visible page window at
 * offsetX. The scroll offset, range and extent it reports are all in px, with the extent equal to
 * one page, so code that reads them can treat range / extent as the page count.
 */
package com.wellalor.zgbmapp.ui.other;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in pages of rows x columns cells, filled row by row, the pages side by side, and
 * scrolls horizontally. A page is as wide as the RecyclerView's content area; the cells share its
 * width and height. With a height that is not fixed, the RecyclerView is made rows cells high,
 * a cell as high as the first item wants.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    /**
     * rows and columns must both be positive, because layout divides by columns, by rows and by
     * onePageSize.
     */
    private final int onePageSize;

    /**
     * Scroll position in px, measured from the left edge of page 0 and kept within 0..totalWidth -
     * pageWidth().
     */
    private int offsetX = 0;
    /**
     * Width of all pages together. It is set in onLayoutChildren and is 0 before the first layout
     * and when there are no items.
     */
    private int totalWidth = 0;
    /**
     * Frame of each adapter position in content coordinates, without padding, rebuilt on every
     * layout pass that is not a pre-layout.
     */
    private final SparseArray<Rect> itemFrames = new SparseArray<>();

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // When the height is exact, or there is no item to measure, sizing is left to the default.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        // Example: a width of 1080 with no padding and 4 columns gives cells 270 wide; a first
        // item 150 high with 2 rows makes the view 300 high. Only item 0 is measured, and every
        // cell then gets that height.
        View first = recycler.getViewForPosition(0);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        first.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
        // The view used for measuring goes back to the recycler so the layout can use it again.
        recycler.recycleView(first);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        // Pre-layout passes change nothing here; frames and the offset are worked out only in the
        // real pass.
        if (state.isPreLayout()) {
            return;
        }
        int cellWidth = pageWidth() / columns;
        int cellHeight = pageHeight() / rows;
        itemFrames.clear();
        for (int i = 0; i < getItemCount(); i++) {
            // Example with 2 rows, 3 columns (6 per page) and a page width of 900: item 7 is on
            // page 1 at index 1, so left = 900 + 1 * 300 = 1200 and top = 0.
            int page = i / onePageSize;
            int index = i % onePageSize;
            int left = page * pageWidth() + (index % columns) * cellWidth;
            int top = (index / columns) * cellHeight;
            itemFrames.put(i, new Rect(left, top, left + cellWidth, top + cellHeight));
        }
        // Ceiling division: 7 items at 6 per page give 2 pages, the last one partly empty.
        int pages = (getItemCount() + onePageSize - 1) / onePageSize;
        totalWidth = pages * pageWidth();
        // Keeps the scroll position across layouts but pulls it back inside the new range when the
        // page count has shrunk.
        offsetX = Math.max(0, Math.min(offsetX, totalWidth - pageWidth()));
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamping at both ends makes the consumed amount smaller than dx at an edge, which tells
        // RecyclerView that the edge was reached.
        int newX = Math.max(0, Math.min(offsetX + dx, totalWidth - pageWidth()));
        int consumed = newX - offsetX;
        offsetX = newX;
        fill(recycler);
        return consumed;
    }

    /** Lays out the items that show at the current offset and recycles the others. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child goes to scrap first, and the ones that are still visible may be taken back
        // from scrap by getViewForPosition below.
        detachAndScrapAttachedViews(recycler);
        // The visible window in content coordinates: one page wide, starting at offsetX.
        Rect visible = new Rect(offsetX, 0, offsetX + pageWidth(), pageHeight());
        for (int i = 0; i < getItemCount(); i++) {
            Rect frame = itemFrames.get(i);
            // A position with no frame has not been laid out yet and is skipped, as are frames
            // outside the window.
            if (frame == null || !Rect.intersects(visible, frame)) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            // The used sizes leave the child about its cell's size to measure against, less
            // padding, margins and decorations; layoutDecorated then places it in the cell
            // whatever it measured.
            measureChildWithMargins(view, getWidth() - frame.width(), getHeight() - frame.height());
            // Subtracting offsetX and adding the padding turns content coordinates into view
            // coordinates.
            layoutDecorated(view, frame.left - offsetX + getPaddingLeft(), frame.top + getPaddingTop(),
                    frame.right - offsetX + getPaddingLeft(), frame.bottom + getPaddingTop());
        }
        // The scrap list is copied because removeAndRecycleView may change it during the loop.
        // Whatever is still in scrap has scrolled out of view and goes back to the recycler.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return totalWidth;
    }

    /**
     * The extent is one page, which matches the paging step in px.
     */
    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }
}
